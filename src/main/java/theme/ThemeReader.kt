package theme

import styles.ThemedTypedArray
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the themed properties of a view: each property is registered under its index in the
 * view's styleable [attrs], starts with its default, is read from the XML and theme by
 * [Attribute.read], and can be set afterwards from code or by [put].
 */
class ThemeReader(val attrs: IntArray) {
  val themeAttributes = LinkedHashMap<Int, Attribute<*>>()

  abstract inner class Attribute<T>(var value: T, val index: Int) : ReadWriteProperty<Any?, T> {
    init {
      themeAttributes[index] = this
    }

    /** Takes the value of [index] from the styled attributes, when they hold one. */
    fun read(array: ThemedTypedArray) {
      if (array.hasValue(index)) value = readValue(array)
    }

    protected abstract fun readValue(array: ThemedTypedArray): T

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
      this.value = value
    }
  }

  fun booleanAttr(default: Boolean, index: Int): Attribute<Boolean> = object : Attribute<Boolean>(default, index) {
    override fun readValue(array: ThemedTypedArray) = array.getBoolean(index, value)
  }

  fun floatAttr(default: Float, index: Int): Attribute<Float> = object : Attribute<Float>(default, index) {
    override fun readValue(array: ThemedTypedArray) = array.getFloat(index, value)
  }

  fun dimensionAttr(default: Float, index: Int): Attribute<Float> = object : Attribute<Float>(default, index) {
    override fun readValue(array: ThemedTypedArray) = array.getDimension(index, value)
  }

  fun intAttr(default: Int, index: Int): Attribute<Int> = object : Attribute<Int>(default, index) {
    override fun readValue(array: ThemedTypedArray) = array.getInt(index, value)
  }

  /** Sets the themed property registered under [index] from code, overriding XML and theme. */
  @Suppress("UNCHECKED_CAST")
  fun put(index: Int, value: Any?) {
    val attribute = themeAttributes[index] as? Attribute<Any?> ?: return
    attribute.value = value
  }
}
