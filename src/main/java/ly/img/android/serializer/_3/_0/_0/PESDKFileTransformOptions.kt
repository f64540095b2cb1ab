/*
 * Holds a transform's required start and end vectors plus optional dimensions, rotation,
 * identifier and meta data. Equality, hashing and toString all cover the same six fields. start
 * and end are lateinit and must be set before any of those methods is called.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileTransformOptions : PESDKFileOperation.Options {
    lateinit var start: PESDKFileVector
    lateinit var end: PESDKFileVector
    var dimensions: PESDKFileDimensions? = null
    var rotation: Double? = null
    var identifier: String? = null
    var meta: PESDKFileMetaData? = null

    override fun toString(): String {
        return "PESDKFileTransformOptions(start=$start, end=$end, dimensions=$dimensions, rotation=$rotation, identifier=$identifier, meta=$meta)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as PESDKFileTransformOptions

        if (start != other.start) return false
        if (end != other.end) return false
        if (dimensions != other.dimensions) return false
        if (rotation != other.rotation) return false
        if (identifier != other.identifier) return false
        if (meta != other.meta) return false

        return true
    }

    /**
     * Each nullable field adds 0 when it is absent. So an object with only start and end set
     * hashes to 31^4 * (31 * start.hashCode() + end.hashCode()), with Int overflow wrapping.
     */
    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + (dimensions?.hashCode() ?: 0)
        result = 31 * result + (rotation?.hashCode() ?: 0)
        result = 31 * result + (identifier?.hashCode() ?: 0)
        result = 31 * result + (meta?.hashCode() ?: 0)
        return result
    }

}
