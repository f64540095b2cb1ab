/*
 * Holds the placement and look of one sticker: identifier, size, position, flips, tint, rotation,
 * opacity, timing, background removal, adjustments and metadata. toString, equals and hashCode all
 * cover the same ten fields, from identifier through adjustments, so objects that compare equal
 * also hash equal. The three lateinit fields must be assigned before any of those three methods
 * runs.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileStickerSpriteOptions {
  /**
   * Reading any of these before assignment throws UninitializedPropertyAccessException, including
   * from toString.
   */
  lateinit var identifier: String
  lateinit var dimensions: PESDKFileDimensions
  lateinit var position: PESDKFileVector
  @Required
  var flipVertically: Boolean = false
  @Required
  var flipHorizontally: Boolean = false
  var tintColor: PESDKFileSuperColor? = null
  var tintMode: String? = null
  /**
   * Rotation starts at 0.0 and, unlike alpha, cannot be null.
   */
  var rotation: Double = 0.0
  /**
   * A null alpha hashes as 0 rather than as a float value.
   */
  var alpha: Float? = null
  var startTime: Double? = null
  var endTime: Double? = null
  var backgroundRemoval: Boolean = false
  var adjustments: PESDKFileAdjustments? = null
  var metadata: Map<String, String>? = null

  override fun toString() =
      "PESDKFileStickerSpriteOptions(identifier='$identifier', dimensions=$dimensions, " +
          "position=$position, flipVertically=$flipVertically, " +
          "flipHorizontally=$flipHorizontally, tintColor=$tintColor, tintMode=$tintMode, " +
          "rotation=$rotation, alpha=$alpha, adjustments=$adjustments)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileStickerSpriteOptions

    if (identifier != other.identifier) return false
    if (dimensions != other.dimensions) return false
    if (position != other.position) return false
    if (flipVertically != other.flipVertically) return false
    if (flipHorizontally != other.flipHorizontally) return false
    if (tintColor != other.tintColor) return false
    if (tintMode != other.tintMode) return false
    if (rotation != other.rotation) return false
    if (alpha != other.alpha) return false
    if (adjustments != other.adjustments) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier.hashCode()
    result = 31 * result + dimensions.hashCode()
    result = 31 * result + position.hashCode()
    // Booleans hash as 1231 for true and 1237 for false, as in Java.
    result = 31 * result + flipVertically.hashCode()
    result = 31 * result + flipHorizontally.hashCode()
    result = 31 * result + (tintColor?.hashCode() ?: 0)
    result = 31 * result + (tintMode?.hashCode() ?: 0)
    result = 31 * result + rotation.hashCode()
    result = 31 * result + (alpha?.hashCode() ?: 0)
    result = 31 * result + (adjustments?.hashCode() ?: 0)
    return result
  }
}
