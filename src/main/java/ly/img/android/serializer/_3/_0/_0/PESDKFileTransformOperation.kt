/*
 * Pairs the type tag "transform" with its transform options, and compares and hashes both.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileTransformOperation : PESDKFileOperation() {
    @Required override var type: String = "transform"

    /**
     * Starts as a new options object whose start and end are still unset. Until both are assigned,
     * toString, hashCode and equals against a different instance all throw.
     */
    @Required var options: PESDKFileTransformOptions = PESDKFileTransformOptions()

    override fun toString(): String {
        return "PESDKFileTransformOperation(type='$type', options=$options)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as PESDKFileTransformOperation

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
