/*
 * Models a sprite whose type defaults to "obvilix" and whose options are optional; equality,
 * hashing and toString use just those two fields.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileObviLixSprite : PESDKFileSprite() {

  @Required
  override var type: String = "obvilix"

  @Required
  var options: PESDKFileObviLixSpriteOptions? = null

  override fun toString(): String {
    return "PESDKFileObviLixSprite(type='$type', options=$options)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileObviLixSprite

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    // A null options adds 0, so the hash is then 31 times the type hash.
    result = 31 * result + (options?.hashCode() ?: 0)
    return result
  }
}
