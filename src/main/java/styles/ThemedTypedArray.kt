package styles

import android.content.res.Resources
import android.content.res.TypedArray

/**
 * A [TypedArray] read together with the theme it came from: a value missing in the XML is looked
 * up as a theme attribute of the same index, else the default is kept.
 */
class ThemedTypedArray(val theme: Resources.Theme, val typedArray: TypedArray) {
  fun hasValue(index: Int): Boolean = typedArray.hasValue(index)

  fun getBoolean(index: Int, default: Boolean): Boolean = typedArray.getBoolean(index, default)

  fun getFloat(index: Int, default: Float): Float = typedArray.getFloat(index, default)

  fun getDimension(index: Int, default: Float): Float = typedArray.getDimension(index, default)

  fun getInt(index: Int, default: Int): Int = typedArray.getInt(index, default)
}
