/*
 * Models a sticker sprite whose type defaults to "sticker" and which carries optional sticker
 * options, with equality and hashing over both.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileStickerSprite: PESDKFileSprite() {
  @Required
  override var type: String = "sticker"

  /**
   * Left null until assigned; a null value hashes as 0 and equals only another null.
   */
  var options: PESDKFileStickerSpriteOptions? = null

  override fun toString() = "PESDKFileStickerSprite(type='$type', options=$options)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileStickerSprite

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + (options?.hashCode() ?: 0)
    return result
  }
}
