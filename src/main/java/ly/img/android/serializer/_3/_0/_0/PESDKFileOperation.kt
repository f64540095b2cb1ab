package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.FileMapper

/**
 * One edit of the file; type names the kind and so the subclass.
 */
abstract class PESDKFileOperation {

	abstract var type: String

	/**
	 * The options of an operation.
	 */
	interface Options

	companion object {
		/**
		 * FileMapper reads an operation map through this: the subclass is the one its "type" names.
		 * An unknown type reads as null.
		 */
		@JvmStatic
		fun fromValue(value: Map<String, Any?>): PESDKFileOperation? {
			val operationClass = when (value["type"]) {
				"transform" -> PESDKFileTransformOperation::class.java
				"adjustments" -> PESDKFileAdjustmentsOperation::class.java
				"sprite" -> PESDKFileSpriteOperation::class.java
				"audio" -> PESDKFileAudioOperation::class.java
				else -> return null
			}
			return FileMapper.getReader(operationClass).readObjectMap(value)
		}
	}
}
