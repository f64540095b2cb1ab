/*
 * Keeps an ordered sprite list behind an array property: reads return a new array copy, writes
 * replace the contents, and addSprite appends one sprite and returns this for chaining.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileSpriteOptions: PESDKFileOperation.Options {
  private val spriteListDummy: ArrayList<PESDKFileSprite> = ArrayList<PESDKFileSprite>()

  @Required
  var sprites: Array<PESDKFileSprite>
    get() = spriteListDummy.toTypedArray()
    set(value) {
      // Clearing first makes assignment replace rather than append, and later edits to the passed
      // array do not reach the list.
      spriteListDummy.clear()
      for (sprite in value) {
        spriteListDummy.add(sprite)
      }
    }

  override fun toString(): String {
    return "PESDKFileSpriteOptions(sprites=${sprites.contentToString()})"
  }

  fun addSprite(sprite: PESDKFileSprite?): PESDKFileSpriteOptions {
    // Null sprites are skipped.
    if (sprite != null) {
      spriteListDummy.add(sprite)
    }
    return this
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileSpriteOptions

    if (!sprites.contentEquals(other.sprites)) return false

    return true
  }

  override fun hashCode(): Int {
    return spriteListDummy.hashCode()
  }
}
