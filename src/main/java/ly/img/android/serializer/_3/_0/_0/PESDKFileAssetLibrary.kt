/*
 * Wraps an optional PESDKFileAssets; equals and hashCode delegate to it, so a library with null
 * assets hashes to 0 and equals only another library with null assets.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileAssetLibrary {

	var assets: PESDKFileAssets? = null

	override fun toString(): String {
		return "PESDKFileAssetLibrary(assets=$assets)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PESDKFileAssetLibrary

		if (assets != other.assets) return false

		return true
	}

	override fun hashCode(): Int {
		return assets?.hashCode() ?: 0
	}

}
