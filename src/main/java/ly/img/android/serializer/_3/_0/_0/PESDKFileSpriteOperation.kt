/*
 * Models a sprite operation with a type defaulting to "sprite" and options that start as an empty,
 * never-null sprite list, compared and hashed by value.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileSpriteOperation: PESDKFileOperation() {
  @Required
  override var type: String = "sprite"

  @Required
  var options: PESDKFileSpriteOptions = PESDKFileSpriteOptions()

  override fun toString() = "PESDKFileSpriteOperation(type='$type', options=$options)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileSpriteOperation

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    // No null check is needed because options is non-nullable.
    result = 31 * result + options.hashCode()
    return result
  }
}
