/*
 * Wraps a color as a required rgba value and an optional srgba value, with equality and hashing
 * over both.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.IMGLYJsonColor
import ly.img.android.serializer._3.type.Required

class PESDKFileSuperColor constructor(
  @Required
  var rgba: IMGLYJsonColor = IMGLYJsonColor()
) {
  var srgba: IMGLYJsonColor? = null

  /**
   * Delegates to the primary constructor, so srgba stays null.
   */
  constructor(color: Int) : this(IMGLYJsonColor(color))

  override fun toString() =
    "PESDKFileSuperColor(rgba=$rgba, srgba=$srgba)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileSuperColor

    if (rgba != other.rgba) return false
    if (srgba != other.srgba) return false

    return true
  }

  override fun hashCode(): Int {
    var result = rgba.hashCode()
    // With srgba null the hash is 31 times the rgba hash.
    result = 31 * result + (srgba?.hashCode() ?: 0)
    return result
  }
}
