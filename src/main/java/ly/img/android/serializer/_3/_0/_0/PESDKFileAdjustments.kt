/*
 * Holds brightness, saturation and contrast as floats that default to 0.0f, with equals, hashCode
 * and toString based on all three values.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileAdjustments {

	var brightness: Float = 0.0f
	var saturation: Float = 0.0f
	var contrast: Float = 0.0f

	override fun hashCode(): Int {
		// Folds the fields in the order brightness, saturation, contrast, multiplying by 31 at
		// each step; a fresh instance hashes to 0 because 0.0f hashes to 0.
		var result = brightness.hashCode()
		result = 31 * result + saturation.hashCode()
		result = 31 * result + contrast.hashCode()
		return result
	}

	override fun toString(): String {
		return "PESDKFileAdjustments(brightness=$brightness, saturation=$saturation, contrast=$contrast)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PESDKFileAdjustments

		if (brightness != other.brightness) return false
		if (saturation != other.saturation) return false
		if (contrast != other.contrast) return false

		return true
	}


}
