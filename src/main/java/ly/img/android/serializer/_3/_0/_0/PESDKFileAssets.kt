/*
 * Holds an optional array of sticker assets and compares and hashes it by element content, not by
 * array identity.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileAssets {

	var stickers: Array<PESDKFileStickerAsset>? = null

	override fun toString(): String {
		return "PESDKFileAssets(stickerAssets=${stickers?.contentToString()})"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PESDKFileAssets

		// Two null arrays are equal, and a null array never equals a set one; otherwise the arrays
		// are compared element by element.
		if (stickers != null) {
			if (other.stickers == null) return false
			if (!stickers!!.contentEquals(other.stickers!!)) return false
		} else if (other.stickers != null) return false

		return true
	}

	override fun hashCode(): Int {
		return stickers?.contentHashCode() ?: 0
	}

}
