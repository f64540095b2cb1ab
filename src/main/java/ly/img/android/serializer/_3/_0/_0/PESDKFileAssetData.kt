/*
 * An asset payload made of a type string that defaults to "image/png" and optional data, both
 * settable through the constructor; equals and hashCode cover both fields, and null data hashes as
 * 0.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileAssetData(
        @Required
        var type: String = "image/png",
        var data: String? = null
) {

	override fun toString(): String {
		return "PESDKFileAssetData(type='$type', data=$data)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PESDKFileAssetData

		if (type != other.type) return false
		if (data != other.data) return false

		return true
	}

	override fun hashCode(): Int {
		var result = type.hashCode()
		result = 31 * result + (data?.hashCode() ?: 0)
		return result
	}

}
