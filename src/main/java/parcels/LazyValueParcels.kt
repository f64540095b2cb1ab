package parcels

import android.os.Parcel
import pool.PoolRegistry

/**
 * Writes a lazy value only when it has been computed or set: a flag byte, then the value. The
 * value must be something Parcel.writeValue takes (a Parcelable, a String, ...).
 */
fun <T> Parcel.writeLazyValue(lazyValue: PoolRegistry.LazyValue<T>, flags: Int) {
  if (lazyValue.isInitialized) {
    writeByte(1)
    val value = lazyValue.get()
    if (value is android.os.Parcelable) {
      writeByte(1)
      writeParcelable(value, flags)
    } else {
      writeByte(0)
      writeValue(value)
    }
  } else {
    writeByte(0)
  }
}

/** Reads what writeLazyValue wrote; a value that was written is set into lazyValue. */
@Suppress("UNCHECKED_CAST")
fun <T> Parcel.readLazyValue(lazyValue: PoolRegistry.LazyValue<T>, classLoader: ClassLoader) {
  if (readByte().toInt() == 1) {
    lazyValue.value = if (readByte().toInt() == 1) {
      readParcelable<android.os.Parcelable>(classLoader) as T
    } else {
      readValue(classLoader) as T
    }
  }
}
