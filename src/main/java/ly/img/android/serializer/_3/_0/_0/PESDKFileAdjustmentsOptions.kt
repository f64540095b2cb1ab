/*
 * Options for an adjustments operation: twelve nullable float settings, each null until set, with
 * equals, hashCode and toString covering all twelve.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileAdjustmentsOptions : PESDKFileOperation.Options {
	/**
	 * Null is a distinct state from any number, so equals treats a field that is null as unequal
	 * to the same field set to 0.0f.
	 */
	var brightness: Float? = null
	var saturation: Float? = null
	var contrast: Float? = null
	var exposure: Float? = null
	var shadows: Float? = null
	var highlights: Float? = null
	var clarity: Float? = null
	var gamma: Float? = null
	var whites: Float? = null
	var blacks: Float? = null
	var temperature: Float? = null
	var sharpness: Float? = null

	override fun toString(): String {
		return "PESDKFileAdjustmentsOptions(brightness=$brightness, saturation=$saturation, contrast=$contrast, exposure=$exposure, shadows=$shadows, highlights=$highlights, clarity=$clarity, gamma=$gamma, whites=$whites, blacks=$blacks, temperature=$temperature, sharpness=$sharpness)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PESDKFileAdjustmentsOptions

		if (brightness != other.brightness) return false
		if (saturation != other.saturation) return false
		if (contrast != other.contrast) return false
		if (exposure != other.exposure) return false
		if (shadows != other.shadows) return false
		if (highlights != other.highlights) return false
		if (clarity != other.clarity) return false
		if (gamma != other.gamma) return false
		if (whites != other.whites) return false
		if (blacks != other.blacks) return false
		if (temperature != other.temperature) return false
		if (sharpness != other.sharpness) return false

		return true
	}

	override fun hashCode(): Int {
		// Each null field adds 0 but still multiplies the running total by 31, so a field's
		// position matters. With only brightness set to b and every other field null, the hash is
		// b.hashCode() times 31 to the eleventh power, wrapping on Int overflow. An instance with
		// all fields null hashes to 0.
		var result = brightness?.hashCode() ?: 0
		result = 31 * result + (saturation?.hashCode() ?: 0)
		result = 31 * result + (contrast?.hashCode() ?: 0)
		result = 31 * result + (exposure?.hashCode() ?: 0)
		result = 31 * result + (shadows?.hashCode() ?: 0)
		result = 31 * result + (highlights?.hashCode() ?: 0)
		result = 31 * result + (clarity?.hashCode() ?: 0)
		result = 31 * result + (gamma?.hashCode() ?: 0)
		result = 31 * result + (whites?.hashCode() ?: 0)
		result = 31 * result + (blacks?.hashCode() ?: 0)
		result = 31 * result + (temperature?.hashCode() ?: 0)
		result = 31 * result + (sharpness?.hashCode() ?: 0)
		return result
	}


}
