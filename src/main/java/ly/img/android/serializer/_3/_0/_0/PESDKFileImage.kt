package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The image the operations apply to: its mime type and its size in pixels.
 */
data class PESDKFileImage(
	@Required var type: String = "image/jpeg",
	@Required var width: Int = 0,
	@Required var height: Int = 0
)
