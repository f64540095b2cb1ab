/*
 * Clip options with a start time that defaults to 0 and an identifier that must be assigned before
 * equals or hashCode runs, since both read this lateinit field and it throws while unset.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileAudioClipOptions {
	var startTime: Long = 0
	lateinit var identifier: String

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PESDKFileAudioClipOptions

		if (startTime != other.startTime) return false
		if (identifier != other.identifier) return false

		return true
	}

	override fun hashCode(): Int {
		var result = startTime.hashCode()
		result = 31 * result + identifier.hashCode()
		return result
	}


}
