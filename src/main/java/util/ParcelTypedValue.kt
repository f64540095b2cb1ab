package util

import android.os.Parcel

/**
 * Writes a settings value of the given class so that readTypedValue with the same class reads it
 * back; null is written as null.
 */
fun Parcel.writeTypedValue(value: Any?, valueClass: Class<*>?) {
    writeValue(if (valueClass == null) null else value)
}

/** Reads a value written by writeTypedValue, loading its classes through valueClass's loader. */
fun Parcel.readTypedValue(valueClass: Class<*>?): Any? =
    readValue(valueClass?.classLoader ?: Parcel::class.java.classLoader)
