package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * A point or offset, x and y.
 */
data class PESDKFileVector(
	@Required var x: Double = 0.0,
	@Required var y: Double = 0.0
)
