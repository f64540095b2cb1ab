package ly.img.android.serializer._3._0._0

/**
 * Free entries that a transform carries along, read and written as a plain map.
 */
class PESDKFileMetaData : LinkedHashMap<String, Any?>() {

	companion object {
		/**
		 * FileMapper reads the map through this.
		 */
		@JvmStatic
		fun fromValue(value: Map<String, Any?>) = PESDKFileMetaData().apply { putAll(value) }
	}
}
