/*
 * Describes a sticker asset by identifier, optional name and optional svg and raster data,
 * compared and hashed by all four.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileStickerAsset {
  /**
   * Must be set before toString, equals or hashCode, which read it and would otherwise throw.
   */
  lateinit var identifier: String
  var name: String? = null
  var svg: PESDKFileAssetData? = null
  var raster: PESDKFileAssetData? = null

  override fun toString() =
    "PESDKFileStickerAsset(identifier='$identifier', name=$name, svg=$svg, raster=$raster)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileStickerAsset

    if (identifier != other.identifier) return false
    if (name != other.name) return false
    if (svg != other.svg) return false
    if (raster != other.raster) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier.hashCode()
    // Each null field adds 0 to the running 31-based hash.
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (svg?.hashCode() ?: 0)
    result = 31 * result + (raster?.hashCode() ?: 0)
    return result
  }
}
