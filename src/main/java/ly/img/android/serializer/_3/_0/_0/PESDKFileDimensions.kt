package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * A size, width and height.
 */
data class PESDKFileDimensions(
	@Required var width: Double = 0.0,
	@Required var height: Double = 0.0
)
