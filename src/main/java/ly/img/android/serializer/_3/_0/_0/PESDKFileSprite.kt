package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.FileMapper

/**
 * One sprite of a sprite operation; type names the kind and so the subclass.
 */
abstract class PESDKFileSprite {

	abstract var type: String

	companion object {
		/**
		 * FileMapper reads a sprite map through this: the subclass is the one its "type" names. An
		 * unknown type reads as null.
		 */
		@JvmStatic
		fun fromValue(value: Map<String, Any?>): PESDKFileSprite? {
			val spriteClass = when (value["type"]) {
				"sticker" -> PESDKFileStickerSprite::class.java
				"text" -> PESDKFileTextSprite::class.java
				"obvilix" -> PESDKFileObviLixSprite::class.java
				else -> return null
			}
			return FileMapper.getReader(spriteClass).readObjectMap(value)
		}
	}
}
