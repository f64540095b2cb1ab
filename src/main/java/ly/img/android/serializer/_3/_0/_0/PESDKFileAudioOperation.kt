/*
 * An audio operation: a type tag that defaults to "audio" plus a PESDKFileAudioOptions instance
 * created by default, so options starts out non-null; equals, hashCode and toString all use both
 * fields.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileAudioOperation : PESDKFileOperation() {

	@Required
	override var type: String = "audio"
	@Required
	var options: PESDKFileAudioOptions = PESDKFileAudioOptions()

	override fun toString(): String {
		return "PESDKFileAudioOperation(type='$type', options=$options)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PESDKFileAudioOperation

		if (type != other.type) return false
		if (options != other.options) return false

		return true
	}

	override fun hashCode(): Int {
		var result = type.hashCode()
		result = 31 * result + options.hashCode()
		return result
	}

}
