/*
 * Wraps text sprite options under a type tag that defaults to "text", with equality and hashing
 * over both the type and the options.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileTextSprite : PESDKFileSprite() {
    @Required override var type: String = "text"

    @Required var options: PESDKFileTextSpriteOptions? = null

    override fun toString(): String {
        return "PESDKFileTextSprite(type='$type', options=$options)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as PESDKFileTextSprite

        if (type != other.type) return false
        if (options != other.options) return false

        return true
    }

    /**
     * When options is null this gives 31 * type.hashCode() + 0, which matches equals treating two
     * null options as equal.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }

}
