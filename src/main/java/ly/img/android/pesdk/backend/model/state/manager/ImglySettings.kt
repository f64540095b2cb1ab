/*
 * Base for settings objects whose values live in DelegateProperty delegates, each of which appends
 * itself to properties when created, so creation order is the index of every value. writeToParcel
 * writes the count and one ParcelableValue per property in that order, and the Parcel constructor
 * reads them into pendingValues, from which each property is restored by its index. onAttached
 * runs every delegate's init, which fixes its license state; before that, reads and writes pass
 * straight through, and afterwards a forbidden property drops writes and reads back its initial
 * value. Snapshot and revert work through each delegate's RevertStrategy.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import app.license.Feature
import app.settings.ValueHolder
import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import util.readTypedValue
import util.writeTypedValue

/**
 * Implementation base for [Settings] object in PESDK
 */
abstract class ImglySettings : Settings<Enum<*>> {
    /**
     * Turned on by the first delegate whose strategy is not NONE; delegates never turn it off.
     */
    @JvmField var hasRevertStrategy = false
    @JvmField val properties: ArrayList<SettingsProperty<*>> = ArrayList()
    /**
     * Lazy, so it holds the tracked flags of the properties present at first access; properties
     * added later are not in the array.
     */
    @JvmField val enabledFlags = lazy { Array(properties.size) { properties[it].isTracked } }
    /**
     * Values read from a parcel, indexed like properties; a slot is set to null once its property
     * has taken the value.
     */
    private val pendingValues = ArrayList<ParcelableValue?>()

    constructor()
    constructor(parcel: Parcel?) : super(parcel) {
        if (parcel != null) {
            val loader = ParcelableValue::class.java.classLoader

            // The count and the values must be read in the order writeToParcel writes them.
            val writeCount = parcel.readInt()
            if (writeCount > 0) {
                repeat(writeCount) {
                    pendingValues.add(parcel.readParcelable(loader))
                }
            }

            // Restores only the properties already in the list when this body runs; delegates
            // created later take their value in their own init block.
            properties.forEachIndexed { index, property ->
                property.restoreValue(pendingValues[index]!!)
                pendingValues[index] = null
            }
        }
    }

    override fun onAttached() {
        properties.forEach { it.init() }
    }

    override fun isTracking(): Boolean {
        // On an empty list last is -1, the range 0..-1 is empty and the result is false.
        return (properties.size - 1).let { last ->
            (0..last).any {
                properties[it].isDirty
            }
        }
    }


    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }


    /**
     * Delegate of a settings value which honours the license state and the [RevertStrategy].
     *
     * @param affectedKeys event names which are dispatched when the value is changed
     */
    @Suppress("PropertyName")
    inner class DelegateProperty<T>(
        currentValue: T?,
        override val valueClass: Class<*>?,
        private val revertStrategy: RevertStrategy,
        private val trackChanges: Boolean,
        private val affectedKeys: Array<String>,
        private val editCondition: Feature?,

        private val onBeforeRead: (() -> Unit)?,
        private val onAfterRead: (() -> Unit)?,
        private val onBeforeRevert: (() -> Unit)?,
        private val onAfterRevert: (() -> Unit)?,
    ) : SettingsProperty<T>
    {
        private var initialValue: T? = currentValue
        /**
         * Starts equal to initialValue, which never changes afterwards; restoreValue and setValue
         * only change currentValue, so a restored value different from the initial one counts as
         * dirty.
         */
        private var currentValue: T? = currentValue
        private var licenseState: LicenseState = LicenseState.NOT_CHECKED

        /**
         * The short form: the value class is the class of the initial value (none for null, so a
         * null-initialised value is not written to a parcel), and no feature condition or hooks.
         */
        @JvmOverloads
        constructor(value: T?, revertStrategy: RevertStrategy, useForEqualsAndHash: Boolean = false, affectedKeys: Array<String> = arrayOf()) :
            this(value, (value as Any?)?.javaClass, revertStrategy, useForEqualsAndHash, affectedKeys, null, null, null, null, null)

        init {
            val index = properties.size
            // getOrNull yields null both past the end of the parcel data and for a slot already
            // taken; properties.size still equals index below, as the add comes after.
            pendingValues.getOrNull(index)
                ?.let {
                    restoreValue(it)
                    pendingValues[properties.size] = null
                }

            properties.add(this)
            hasRevertStrategy = hasRevertStrategy || revertStrategy != RevertStrategy.NONE
        }

        override val isTracked: Boolean
            get() = trackChanges

        override val value: T?
            get() = currentValue

        @Suppress("UNCHECKED_CAST")
        override fun restoreValue(value: ParcelableValue) {
            // With no valueClass nothing is restored and the current value stays.
            valueClass?.let { clazz ->
                if (Collection::class.java.isAssignableFrom(clazz)) {
                    val collection: MutableCollection<Any?> = (when (clazz.name) {
                        "java.util.List" -> ArrayList::class.java
                        else -> clazz
                    }).newInstance() as MutableCollection<Any?>

                    (value.value as? Collection<*>)?.let { valueList ->
                        collection.addAll(valueList)
                    }
                    currentValue = collection as T
                } else {
                    currentValue = value.value as T
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun revert(value: Any?) {
            onBeforeRevert?.invoke()
            try {
                var transformedValue = value

                if (revertStrategy == RevertStrategy.CLONE_REVERT) {
                    transformedValue = SettingsSnapshot.cloneViaParcel(value)
                }

                when {
                    // Clears the current list in place and refills it with the layer settings of
                    // each ListHistoryItem, first reverting each one to its saved state if it has
                    // one; entries of any other type are dropped.
                    revertStrategy == RevertStrategy.SETTINGS_LIST_REVERT -> {
                        val settingsList = currentValue as MutableList<Settings<*>>
                        settingsList.clear()
                        (value as List<*>)
                            .filterIsInstance<SettingsSnapshot.ListHistoryItem>()
                            .forEach {
                                it.saveState?.let { saveState -> it.layerSettings.revert(saveState) }
                                val layerSettings: AbsLayerSettings = it.layerSettings
                                settingsList.add(layerSettings)
                            }

                    }
                    revertStrategy == RevertStrategy.REVERTIBLE_INTERFACE -> {
                        (currentValue as? ValueHolder<Any?>)?.setValue(transformedValue)
                    }
                    revertStrategy != RevertStrategy.NONE -> {
                        currentValue = transformedValue as T
                    }
                }
            } finally {
                onAfterRevert?.invoke()
            }
        }

        /**
         * The read hooks wrap the copy, and onAfterRead runs even if copyValue throws.
         */
        override fun snapshot(): Any? {
            onBeforeRead?.invoke()
            try {
                return SettingsSnapshot.copyValue(currentValue, revertStrategy)
            } finally {
                onAfterRead?.invoke()
            }
        }

        /**
         * Allowed: stores the value and dispatches each affected key with false. Not yet checked:
         * stores without dispatching. Forbidden: logs and drops the value.
         */
        operator fun setValue(thisRef: Settings<*>, property: KProperty<*>, value: T) {
            when (licenseState) {
                LicenseState.EDITING_ALLOWED -> {
                    this.currentValue = value


                    affectedKeys.forEach {
                        dispatchEvent(it, false)
                    }
                }
                LicenseState.EDITING_FORBIDDEN -> Log.i(
                    "IMGLY",
                    "INFO: Your current licence, doesn't allow editing ${thisRef.javaClass.simpleName}. Your changes are ignored"
                )
                LicenseState.NOT_CHECKED -> {
                    this.currentValue = value
                }
            }
        }

        /**
         * A forbidden property reads back its initial value, which hides the null that init stored
         * in currentValue.
         */
        operator fun getValue(thisRef: Settings<*>, property: KProperty<*>): T {
            @Suppress("UNCHECKED_CAST")
            return when (licenseState) {
                LicenseState.EDITING_ALLOWED,
                LicenseState.NOT_CHECKED -> currentValue as T
                else -> initialValue as T
            }
        }

        /**
         * In this class isEditableFor ignores the feature and returns isEditable, which is true
         * unless a subclass overrides it.
         */
        override fun init() {
            licenseState =
                if (isEditableFor(editCondition)) {
                    LicenseState.EDITING_ALLOWED
                } else {
                    currentValue = null
                    LicenseState.EDITING_FORBIDDEN
                }
        }

        /**
         * Dirty only when tracked, allowed and unequal by equals: initial 1.0 set to 2.0 is dirty,
         * set back to 1.0 it is not.
         */
        override val isDirty: Boolean
            get() {
                return when (licenseState) {
                    LicenseState.EDITING_ALLOWED -> if (trackChanges && initialValue != currentValue) true else false
                    LicenseState.EDITING_FORBIDDEN,
                    LicenseState.NOT_CHECKED -> false
                }
            }


    }

    /**
     * Parcels the value class first, then the value written for that class; the constructor reads
     * them back in the same order.
     */
    class ParcelableValue : Parcelable {

        constructor(parcel: Parcel) {
            val obj = parcel.readSerializable()
            // Anything read that is not a Class, such as null, leaves valueClass null.
            valueClass = if (obj is Class<*>) obj else null
            value = parcel.readTypedValue(valueClass)
        }

        constructor(value: SettingsProperty<*>) {
            this.valueClass = value.valueClass
            // Without a value class the value is not kept, so it is written as null.
            this.value = this.valueClass?.let {
                value.value
            }
        }

        val value: Any?
        val valueClass: Class<*>?

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(valueClass)
            dest.writeTypedValue(value, valueClass)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ParcelableValue> = object :
                Parcelable.Creator<ParcelableValue> {
                override fun createFromParcel(parcel: Parcel): ParcelableValue {
                    return ParcelableValue(parcel)
                }
                override fun newArray(size: Int): Array<ParcelableValue?> { return arrayOfNulls(size) }
            }
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The count comes first so the Parcel constructor knows how many values to read back.
        dest.writeInt(properties.size)
        properties.forEach {
            dest.writeParcelable(ParcelableValue(it), 0)
        }
    }

    open val isEditable: Boolean
        get() = true

    /**
     * The feature argument lets subclasses decide per feature; here it is ignored.
     */
    open fun isEditableFor(feature: Feature?): Boolean {
        return isEditable
    }


    interface SettingsProperty<T> {

        fun revert(value: Any?)
        fun snapshot(): Any?

        val isDirty: Boolean
        fun init()

        fun restoreValue(value: ParcelableValue)
        val value: T?

        val isTracked: Boolean
        val valueClass: Class<*>?
    }

    /** License check state of a property, starting with [NOT_CHECKED] until [SettingsProperty.init] is called. */
    private enum class LicenseState {
        EDITING_ALLOWED,
        EDITING_FORBIDDEN,
        NOT_CHECKED
    }
}
