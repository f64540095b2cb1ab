package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.NumberRange

/**
 * The audio overlay: the clip and the volume it plays at, from 0 for silent to 1 for full volume.
 */
data class PESDKFileAudioOptions(
	var clip: PESDKFileAudioClipOptions? = null,
	@set:NumberRange(from = 0.0, to = 1.0) var volume: Float = 1f
) : PESDKFileOperation.Options
