/*
 * Converts between plain maps, lists and scalar values and objects examined by reflection, with
 * PESDKFile as the root for both reading and writing. getReader caches one ObjectReader per class.
 * Each reader scans its class's public setters, getters and fields into name-keyed setter and
 * getter lambdas, and records the values a fresh instance holds as defaults. Reading walks a map
 * through readObjectMap and setValue, and each setter converts its value by the declared type,
 * recursing through readObject into other readers. Writing runs the other way through writeObject,
 * which omits properties still equal to their default.
 */
package ly.img.android.serializer._3.type

import android.net.Uri
import android.util.Log
import app.license.AppContextHolder
import kotlin.UninitializedPropertyAccessException
import diagnostics.DiagnosticInfo
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.serializer._3._0._0.PESDKFile
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier

object FileMapper {

    /**
     * Holds the conversion rules for class c, built once in the constructor. Property keys drop a
     * get or set prefix and lowercase the first letter, so getWidth and setWidth both map to
     * width.
     */
    class ObjectReader<T>(private val c: Class<T>) {
        /**
         * Values a freshly constructed instance returns for each property not marked Required;
         * writeObject leaves out any property whose current value equals its entry here.
         */
        private val valueDefaultMap = LinkedHashMap<String, Any?>()
        /**
         * Getters that already produce the written form: text, a raw primitive or string, or the
         * nested result of another reader's writeObject.
         */
        private val valueGetMap = LinkedHashMap<String, (t: T) -> Any?>()
        /**
         * Unconverted getter results, used for the default comparison and by writeRaw; it is never
         * pruned, so it also keeps one-sided entries such as class from getClass.
         */
        private val valueRawGetMap = LinkedHashMap<String, (t: T) -> Any?>()
        private val valueSetMap = LinkedHashMap<String, (t: T, any: Any?) -> Unit>()
        /**
         * Set when c has a public method named parseRaw or writeRaw respectively; readObject then
         * uses readRaw, and writeObject uses writeRaw.
         */
        private var hasParser: Boolean = false
        private var hasWriter: Boolean = false
        /**
         * Each setter lambda writes a description of the value it converts here first, so
         * exceptions and log lines from convertNumberTo and readObject can name that value.
         */
        private var currentParseValueForErrors: String = "Unknown"


        init {
            // Primitive-like, array and enum classes are converted directly by readObject and
            // writeObject, so they skip the reflective scan and keep empty maps.
            when {
                PRIMITIVE_NAMES.contains(c.simpleName.lowercase()) ||
                        c.isArray ||
                        c.isPrimitive ||
                        c.isEnum -> {
                    // Nothing needed
                }
                else -> init()
            }
        }

        /**
         * Order matters: methods are mapped first, then one-sided properties are pruned, then
         * public fields are added, which escape that pruning, and finally defaults are recorded.
         */
        @Suppress("NAME_SHADOWING")
        fun init() {
            c.methods.forEach { methodReflected ->
                var name = methodReflected.name
                if (name == "parseRaw") {
                    hasParser = true
                }
                if (name == "writeRaw") {
                    hasWriter = true
                }

                // The prefix check is purely textual, so any name starting with set or get counts;
                // parseRaw and writeRaw keep their full names as keys.
                val isParseMethod = name.startsWith("set")
                val isGetMethod = name.startsWith("get")

                if (isParseMethod || isGetMethod) {
                    name = name.substring(3).replaceFirstChar { it.lowercaseChar() }
                }

                when {
                    (isParseMethod || name == "parseRaw") && methodReflected.parameterTypes.size == 1 -> {
                        val valueClass = methodReflected.parameterTypes[0]
                        val simpleName = valueClass.simpleName.lowercase()
                        when {
                            // Covers true primitives and their boxed classes, whose lowercased
                            // simple names, such as integer or double, are in PRIMITIVE_NAMES.
                            valueClass.isPrimitive || PRIMITIVE_NAMES.contains(simpleName) ->
                                valueSetMap[name] = { t, any ->
                                    currentParseValueForErrors = "Primitive value $name in $c"
                                    if (any != null) {
                                        // Reached only for non-null input, so a null value leaves
                                        // the property as it was. With NumberRange present,
                                        // conversion and invocation exceptions propagate; only the
                                        // unannotated branch catches and prints them.
                                        val annotation = methodReflected.getAnnotation(NumberRange::class.java)
                                        if (annotation != null) {
                                            methodReflected(t, convertNumberTo(any, valueClass, annotation.from, annotation.to))
                                        } else {
                                            try {
                                                methodReflected(t, convertNumberTo(any, valueClass))
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            // The value's text form is passed, so a null input arrives as the text
                            // null and the number 5 as 5.
                            String::class.java.isAssignableFrom(valueClass) ->
                                valueSetMap[name] = { t, any ->
                                    currentParseValueForErrors = "String value $name in $c"
                                    methodReflected(t, "$any")
                                }
                            else -> valueSetMap[name] = { t, any ->
                                currentParseValueForErrors = "Value $name in $c of type $valueClass"
                                val result = readObject(any, valueClass)
                                if (result == null || valueClass.isAssignableFrom(result::class.java)) {
                                    // Reached when readObject returned null or a value of the
                                    // parameter type; a value of any other type is logged instead
                                    // and the property stays unchanged.
                                    methodReflected(t, result)
                                } else {
                                    Log.e("ImglyConfigLoader",
                                        "Converted value has type ${result::class.java.name} but require incopatible type $valueClass")
                                }
                            }
                        }
                    }
                    // Only getters without parameters count, so a getter taking an argument is
                    // ignored.
                    isGetMethod || name == "writeRaw" ->
                        if (methodReflected.parameterTypes.isEmpty()) {
                            val returnType = methodReflected.returnType
                            val writeAsString = methodReflected.getAnnotation(WriteAsString::class.java) != null

                            // The raw getter is stored before the WriteAsString and type checks,
                            // so the default comparison always sees unconverted values.
                            valueRawGetMap[name] = { t -> methodReflected(t) }

                            when {
                                writeAsString -> valueGetMap[name] = { t ->
                                    val response = methodReflected(t)
                                    response?.toString()
                                }
                                // Boxed return types such as Integer are not primitive, so they
                                // fall to the next branch and are normalised by the reader of
                                // their runtime class.
                                returnType.isPrimitive || String::class.java.isAssignableFrom(returnType) ->
                                    valueGetMap[name] = { t -> methodReflected(t) }
                                else -> valueGetMap[name] = { t ->
                                    val response = methodReflected(t)
                                    response?.let {
                                        // The reader is chosen from the runtime class rather than
                                        // the declared return type, so a subclass instance is
                                        // written with its own properties.
                                        getReader(it.javaClass).writeObject(it)
                                    }
                                }
                            }

                        }
                }
            }

            (valueGetMap.keys - valueSetMap.keys)
                .plus(valueSetMap.keys - valueGetMap.keys)
                .minus("parseRaw")
                .forEach { unused ->
                    valueGetMap.remove(unused)
                    // After this, valueGetMap and valueSetMap hold the same keys, apart from the
                    // parseRaw setter, which readRaw needs. A property with
                    // only a getter or only a setter is neither read nor written, though
                    // valueRawGetMap still keeps its getter.
                    valueSetMap.remove(unused)
                }
            // Class.fields lists public fields only, inherited ones included; static and final
            // fields are skipped.
            c.fields.forEach { field ->
                if (Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) {
                    return@forEach
                }
                val name = field.name
                // A name already mapped from a getter or setter keeps the method version, so the
                // field adds nothing for it.
                if (valueSetMap.containsKey(name) ||
                    valueGetMap.containsKey(name)
                ) {
                    return@forEach
                }


                valueRawGetMap[name] = { t -> field[t] }

                val writeAsString = field.getAnnotation(WriteAsString::class.java) != null
                val type = field.type

                // With WriteAsString the field is written through toString, and the type branches
                // below then add only the setter.
                if (writeAsString) {
                    valueGetMap[name] = { t -> field.get(t).toString() }
                }

                when {
                    // Unlike the primitive setter path, conversion errors for a primitive field
                    // are never caught here; null input again leaves the field unchanged.
                    type.isPrimitive -> {
                        valueSetMap[name] = { t, any ->
                            currentParseValueForErrors = "Primitive field value $name in $c"
                            if (any != null) {
                                val annotation = field.getAnnotation(NumberRange::class.java)
                                if (annotation != null) {
                                    field[t] = convertNumberTo(any, type, annotation.from, annotation.to)
                                } else {
                                    field[t] = convertNumberTo(any, type)
                                }
                            }
                        }
                        if (!writeAsString) {

                            valueGetMap[name] = { t -> field[t] }
                        }
                    }
                    String::class.java.isAssignableFrom(type) -> {
                        valueSetMap[name] = { t, any ->
                            currentParseValueForErrors = "String value $name in $c"
                            field[t] = "$any"
                        }
                        if (!writeAsString) {
                            valueGetMap[name] = { t -> field[t] }
                        }
                    }
                    else -> {
                        // Unlike the setter path, the readObject result is assigned without a type
                        // check, so a mismatch surfaces as the IllegalArgumentException from
                        // Field.set.
                        valueSetMap[name] = { t, any ->
                            currentParseValueForErrors = "Value $name in $c of type $type"
                            field[t] = readObject(any, type)
                        }
                        if (!writeAsString) {
                            valueGetMap[name] = { t ->
                                val response = field[t]
                                response?.let {
                                    getReader(it.javaClass).writeObject(it)
                                }
                            }
                        }
                    }
                }
            }

            // Find out if this class implements its own default
            if (!Modifier.isAbstract(c.modifiers)) {

                // Records a default for each raw getter unless a method or field of that name
                // carries Required. Each property builds its own fresh instance through the
                // no-argument constructor.
                valueRawGetMap.forEach { (name, method) ->
                    val callName = if (name.startsWith("get")) {
                        name.substring(3).replaceFirstChar { it.lowercaseChar() }
                    } else {
                        name
                    }

                    val annotations = ArrayList<Annotation>()

                    c.methods.forEach { methodReflected ->
                        var checkName = methodReflected.name
                        // Cutting at the first $ lets a method name like getWidth$suffix match the
                        // property width as well.
                        if (checkName.startsWith("get") || checkName.startsWith("set")) {
                            checkName = checkName.substring(3)
                                .substringBefore("$")
                                .replaceFirstChar { it.lowercaseChar() }
                        }
                        if (callName == checkName) {
                            annotations.addAll(methodReflected.annotations)
                        }
                    }
                    c.fields.find { it.name == callName }?.let {
                        annotations.addAll(it.annotations)
                    }
                    if (annotations.none { it is Required }) {
                        val defaultValue: T = try {
                            // A class that cannot be constructed makes this return leave init
                            // entirely, so no defaults are recorded for the remaining properties,
                            // and writeObject writes those properties every time.
                            c.newInstance()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                        try {
                            // The getter runs on the fresh instance, so the default is whatever
                            // construction sets. A null default is stored too, which makes a null
                            // property be omitted on write.
                            valueDefaultMap[callName] = method.invoke(defaultValue)
                        } catch (e: InvocationTargetException) {
                            // Failures of type UninitializedPropertyAccessException are not printed; in every failing case no
                            // default is stored.
                            if (e.targetException.javaClass != UninitializedPropertyAccessException::class.java) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        /**
         * Picks the conversion by the lowercased simple name of type, so int and Integer both use
         * toInt. Example: 3.7 for an int gives 3, since toInt truncates; 300 for a byte gives 44,
         * since only the low eight bits remain.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun convertNumberTo(any: Any?, type: Class<*>, from: Double = -Double.MAX_VALUE, to: Double = Double.MAX_VALUE): Any? {
            // Boolean targets are only cast, so a number or null here throws instead of
            // converting.
            return when (val typeName = type.simpleName.lowercase()){
                "boolean" -> any as Boolean
                else -> {
                    when {
                        // The text null counts as a real null, so both yield null.
                        any == null || any.toString() == "null" -> null
                        // Only Number inputs convert; text such as a quoted 5 reaches the final
                        // error branch.
                        any is Number -> {
                            // char goes through the number's int code, so 65 becomes A.
                            when(typeName){
                                "double" -> any.toDouble()
                                "int",    // We accept also word primitive type names in Map objects
                                "integer" -> any.toInt()
                                "byte"    -> any.toByte()
                                "char"    -> any.toInt().toChar()
                                "long"    -> any.toLong()
                                "float"   -> any.toFloat()
                                "short"   -> any.toShort()
                                else -> throw IllegalArgumentException("$currentParseValueForErrors has a not supported Type $typeName")
                            }
                        }
                        any is Boolean -> // If for instance width = false
                            throw IllegalArgumentException("Boolean given, but Number required")
                        else -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $any")
                    }
                }
            }
        }

        /**
         * Tries conversions in order: a parse, forValue or parseRaw method on the target type,
         * then null, arrays, enums, values already of the type, boxed scalars and finally another
         * class's reader. A parse method that returns null also falls through to these later
         * steps.
         */
        private fun readObject(any: Any?, type: Class<*>): Any? {
            return readParsableTypes(any, type)
                ?: if (any == null) {
                    null
                } else {
                    when {
                        type.isArray -> {
                            if (type.componentType.isPrimitive) {
                                readPrimaryArray(any, type)
                            } else {
                                readObjectArray(any, type)
                            }
                        }
                        List::class.java.isAssignableFrom(type) ->
                            throw RuntimeException("List<> type is unsupported, use Array instead. readObject: $any, $type")
                        // Names are uppercased and have - and / turned into _, so top-left selects
                        // TOP_LEFT; an unknown name makes Enum.valueOf throw.
                        type.isEnum -> @Suppress("UNCHECKED_CAST", "UPPER_BOUND_VIOLATED")
                            (java.lang.Enum.valueOf<Enum<*>>(type as Class<Enum<*>>, any.toString()
                                .uppercase()
                                .replace("-", "_")
                                .replace("/", "_")))
                        type.isAssignableFrom(any::class.java) -> any
                        else -> {
                            val typeName = type.simpleName.lowercase()
                            val isPrimitive = PRIMITIVE_NAMES.contains(typeName)
                            // Boxed scalars such as Integer or Double arrive here and reuse the
                            // number conversion.
                            if (isPrimitive) {
                                convertNumberTo(any, type)
                            } else {
                                val reader = getReader(type)
                                when {
                                    // Types with parseRaw go through readRaw; any other object
                                    // must arrive as a map of property names to values.
                                    reader.hasParser -> reader.readRaw(any)
                                    any is Map<*, *> -> @Suppress("UNCHECKED_CAST") reader.readObjectMap(any as Map<String, Any?>)
                                    else -> {
                                        Log.e("ImglyConfigLoader", "$currentParseValueForErrors = $any not convertible to $type, mapper not match.")
                                        null
                                    }
                                }
                            }
                        }
                    }
                }
        }

        /**
         * Expects the input as an ArrayList, and any other type fails the cast. Each element is
         * converted to the component type, and the error description records its index.
         */
        private fun readObjectArray(it: Any?, type: Class<*>): Array<Any?> {
            val array = it as ArrayList<*>
            val datype = type.componentType
                ?: throw RuntimeException("Configuration try to read Array without componentType $array")
            @Suppress("UNCHECKED_CAST")
            val aryArray = java.lang.reflect.Array.newInstance(datype, array.size) as Array<Any?>
            array.forEachIndexed { index, value ->
                currentParseValueForErrors = "A Array Value at index $index in $c of type $type"
                aryArray[index] = readObject(value, datype)
            }
            return aryArray
        }

        /**
         * Builds the matching primitive array from a list of numbers, truncating values, so [1,
         * 2.9] read as int[] gives [1, 2]. Boolean elements must already be Boolean, and a null
         * element fails its cast.
         */
        private fun readPrimaryArray(it: Any?, type: Class<*>): Any {
            val list = it as ArrayList<*>
            val datype = type.componentType
                    ?: throw RuntimeException("$currentParseValueForErrors try to read Array without componentType $it")
            val length = list.count()
            // The name of a primitive class is its Java keyword, such as int.
            return when (datype.name) {
                "double" -> DoubleArray(length) { (list[it] as Number).toDouble() }
                "int" -> IntArray(length) { (list[it] as Number).toInt() }
                "byte" -> ByteArray(length) { (list[it] as Number).toByte() }
                "char" -> CharArray(length) { (list[it] as Number).toInt().toChar() }
                "long" -> LongArray(length) { (list[it] as Number).toLong() }
                "boolean" -> BooleanArray(length) { list[it] as Boolean }
                "float" -> FloatArray(length) { (list[it] as Number).toFloat() }
                "short" -> ShortArray(length) { (list[it] as Number).toShort() }
                else -> throw RuntimeException("$currentParseValueForErrors can't convert native array of type: $type from value: $it")
            }
        }

        /**
         * A static fromValue(Map) declared on c itself receives the whole map, and
         * getDeclaredMethod ignores inherited ones. Otherwise a new instance is filled key by key,
         * so keys missing from the map keep the constructor's values. Fallback failures are
         * printed and rethrown without a message.
         */
        @Suppress("UNCHECKED_CAST")
        fun readObjectMap(hashMap: Map<String, Any?>): T {
            return try {
                c
                        .getDeclaredMethod("fromValue", Map::class.java)
                        .invoke(null, hashMap) as T
            } catch (e: NoSuchMethodException) {
                try {
                    val defaultValue: T = c.newInstance()
                    for ((key, value) in hashMap) {
                        setValue(defaultValue, key, value)
                    }
                    defaultValue
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw RuntimeException()
                }
            }
        }

        /**
         * Among several methods named parse, forValue or parseRaw, one from a subclass replaces
         * one from its superclass; between methods of the same class, the later one in the
         * reflection array wins.
         */
        fun readParsableTypes(value: Any?, type: Class<*>): Any? {
            try {
                val method: Method? = type.methods
                        .filter { PARSE_METHODS.contains(it.name) }
                        .fold<Method, Method?>(null, { accu, it -> if (accu == null || accu.declaringClass.isAssignableFrom(it.declaringClass)) it else accu })
                return method?.let {
                    var arg: Any? = value
                    val argumentType = it.parameterTypes[0]
                    // When the parameter type cannot hold the target type, the value is passed as
                    // text for a String parameter and as null otherwise. Example: with a static
                    // parse(String), the map value 42 arrives as the text 42.
                    if (!argumentType.isAssignableFrom(type)) {
                        arg = if (String::class.java.isAssignableFrom(argumentType)) "$value" else null
                    }
                    // A static method's result is returned directly; an instance method runs on a
                    // new instance, which is returned while the method's own result is discarded.
                    if (Modifier.isStatic(it.modifiers)) {
                        it.invoke(null, arg)
                    } else {
                        type.newInstance().apply { it.invoke(this, arg) }
                    }
                }
            } catch (e: InvocationTargetException) {
                // Only failures inside the called method are printed and turned into null; lookup
                // and construction errors propagate.
                e.printStackTrace()
                return null
            }
        }

        /**
         * Feeds the value to a fresh instance through the parseRaw setter lambda, which converts
         * by parseRaw's parameter type. Without parseRaw the !! throws inside the try, so every
         * failure ends in an info log and a null result.
         */
        fun readRaw(value: Any?): Any? {
            if (value == null) {
                return null
            }
            return try {
                c.newInstance().apply {
                    valueSetMap["parseRaw"]!!.invoke(this, value)
                }
            } catch (e: Exception) {
                Log.i("Tag", e.message + " " + e.stackTrace)
                null
            }
        }


        /**
         * Unknown keys, including properties pruned as one-sided in init, are logged with
         * DiagnosticInfo.describe() and skipped, so the remaining keys are still applied.
         */
        fun setValue(t: T, id: String, any: Any?) {
            val it = valueSetMap[id]
            if (it == null) {
                Log.e("ImglyConfigLoader", "Configuration contains unsupported value $id in $t: \n${DiagnosticInfo.describe()}")
            } else {
                it(t, any)
            }
        }

        /**
         * Expects t to be an instance of c. Checks run in order: String or WriteAsString classes
         * become text, then a writeRaw method takes over, then arrays, lists, maps, enums, boxed
         * scalars and finally the property map.
         */
        @Suppress("UNCHECKED_CAST")
        fun writeObject(t: Any?): Any? {
            if (t == null) {
                return null
            }
            val asString = String::class.java.isAssignableFrom(c)
                    || c.getAnnotation(WriteAsString::class.java) != null
            return if (asString) {
                t.toString()
            } else if (hasWriter) {
                writeRaw(t as T)
            } else {
                when {
                    // Each element, key and value is written by the reader of its own runtime
                    // class; a null element stays null, while a null map key fails on !!.
                    c.isArray -> ArrayList((0 until java.lang.reflect.Array.getLength(t)).map {
                        java.lang.reflect.Array.get(t, it)?.let {
                            getReader(it.javaClass).writeObject(it)
                        }
                    })
                    List::class.java.isAssignableFrom(c) ->
                        ArrayList((t as List<Any?>).map {
                            it?.let {
                                getReader(it.javaClass).writeObject(it)
                            }
                        })
                    Map::class.java.isAssignableFrom(c) ->
                        LinkedHashMap<Any, Any?>().apply {
                            (t as Map<Any?, Any?>).entries.forEach {
                                put(getReader(it.key!!.javaClass).writeObject(it.key) as Any, it.value?.let {
                                    getReader(it.javaClass).writeObject(it)
                                })
                            }
                        }
                    // Enums are written by their exact constant name.
                    t is Enum<*> -> t.name
                    else ->
                        PRIMITIVE_NAMES
                                .contains(c.simpleName.lowercase())
                                .let { primary ->
                                    if (primary) {
                                        // Boxed scalars are normalised to the type of c, so an
                                        // Integer stays an Integer.
                                        convertNumberTo(t, c)
                                    } else {
                                        if (c.isPrimitive) {
                                            t
                                        } else {
                                            LinkedHashMap<String, Any?>().also { to ->
                                                for ((key, value) in valueGetMap) {
                                                    // Properties whose raw value equals the recorded
                                                    // default are omitted, compared with equals, so
                                                    // arrays, which compare by identity, are still
                                                    // written. Reading the map back through
                                                    // readObjectMap without fromValue restores omitted
                                                    // values from the new instance.
                                                    if (valueDefaultMap.containsKey(key)
                                                            && valueDefaultMap[key] == valueRawGetMap[key]?.invoke(t as T)) {
                                                        continue
                                                    }
                                                    to[key] = value(t as T)
                                                }
                                            }
                                        }
                                    }
                                }
                }
            }
        }

        /**
         * Converts the result of t's writeRaw through the reader of that result's runtime class,
         * and a null result gives null. A writeRaw method must exist, since the lookup uses !!.
         */
        fun writeRaw(t: T?): Any? {
            if (t == null) {
                return null
            }
            val it = valueRawGetMap["writeRaw"]!!
            (it(t) ?: return null).let {
                return getReader(it.javaClass).writeObject(it)
            }

        }

        companion object {
            /**
             * Method names readParsableTypes looks for on a target type.
             */
            private val PARSE_METHODS = arrayOf("parse", "forValue", "parseRaw")
            /**
             * Lowercased simple names treated as scalars; integer covers java.lang.Integer, whose
             * simple name differs from int, while Character has no entry.
             */
            private val PRIMITIVE_NAMES = arrayListOf(
                    "boolean",
                    "byte",
                    "short",
                    "long",
                    "char",
                    "int",
                    "integer",
                    "double",
                    "float"
            )
        }
    }


    /**
     * Creates a new reader on every call; getReader is the caching entry point.
     */
    class ObjectMapper {
        fun <T> reader(c: Class<T>) =
                FileMapper.ObjectReader(c)
    }

    private val mapper: ObjectMapper = ObjectMapper()
    /**
     * One reader per class, created on first request and reused afterwards, so each class's
     * reflective scan and default instances run only once.
     */
    private val reader: MutableMap<Class<*>, ObjectReader<*>> = mutableMapOf()

    /**
     * Strings without :// are tried as resource names: drawable first, then raw, then with the
     * type written in the name itself. getIdentifier returns 0 on no match, and a name matching
     * nothing is parsed as a Uri unchanged.
     */
    fun parseUri(value: String): Uri {
        return if (!value.contains("://")) {
            val context = AppContextHolder.getContext()
            val res = context.resources
            var path = res.getIdentifier(value, "drawable", context.packageName)

            if (path == 0) {
                path = res.getIdentifier(value, "raw", context.packageName)
            }
            if (path == 0) {
                path = res.getIdentifier(value, null, context.packageName)
            }
            if (path != 0) Decoder.resourceToUri(res, path) else Uri.parse(value)
        } else {
            Uri.parse(value)
        }
    }


    /**
     * The cast holds because each cache entry is stored under the class it was built for.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getReader(clazz: Class<T>): ObjectReader<T> =
        (reader[clazz] ?: mapper.reader(clazz).apply {
            reader[clazz] = this
        }) as ObjectReader<T>

    /**
     * The map is expected to hold PESDKFile's property names at its top level.
     */
    fun readFrom(map: Map<String, Any?>): PESDKFile =
            getReader(PESDKFile::class.java)
                    .readObjectMap(map)

    /**
     * The cast holds only while writeObject takes its property-map path for PESDKFile.
     */
    @Suppress("UNCHECKED_CAST")
    fun writeFrom(obj: PESDKFile): Map<String, Any?> =
            getReader(PESDKFile::class.java)
                    .writeObject(obj) as Map<String, Any?>


}
