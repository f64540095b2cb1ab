package ly.img.android.serializer._3._0._0

/**
 * Who wrote the file: the platform and the writer's version.
 */
data class PESDKFileMeta(
	var platform: String? = null,
	var version: String? = null
)
