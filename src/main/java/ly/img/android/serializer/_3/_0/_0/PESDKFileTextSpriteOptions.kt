/*
 * Describes a text sprite's content, font, layout, colours, placement and flips, and converts its
 * alignment between a lowercase text form and Android's Paint.Align. equals, hashCode and toString
 * cover the same twelve fields and leave out startTime and endTime. text, fontIdentifier, color
 * and position are lateinit and must be assigned before any of those three methods runs.
 */
package ly.img.android.serializer._3._0._0

import android.graphics.Paint
import ly.img.android.serializer._3.type.Required
import ly.img.android.serializer._3.type.WriteAsString

class PESDKFileTextSpriteOptions {
    lateinit var text: String
    @Required
    var fontSize: Double = 0.01
    var lineHeight: Double = 1.0
    lateinit var fontIdentifier: String
    /**
     * Defaults to CENTER, the same constant that fromValue returns for a null Paint alignment.
     */
    var alignment: Alignment = Alignment.CENTER
    lateinit var color: PESDKFileSuperColor
    /**
     * Each instance gets its own default colour object. Unlike color, backgroundColor is therefore
     * always initialised and never throws when read.
     */
    var backgroundColor = PESDKFileSuperColor(0)
    lateinit var position: PESDKFileVector
    var rotation: Double = 0.0
    @Required
    var maxWidth: Double = 1.0
    @Required
    var flipHorizontally: Boolean = false
    @Required
    var flipVertically: Boolean = false
    var startTime: Double? = null
    var endTime: Double? = null

    override fun toString(): String {
        return "PESDKFileTextSpriteOptions(text='$text', fontSize=$fontSize, lineHeight=$lineHeight, fontIdentifier='$fontIdentifier', alignment=$alignment, color=$color, backgroundColor=$backgroundColor, position=$position, rotation=$rotation, maxWidth=$maxWidth, flipHorizontally=$flipHorizontally, flipVertically=$flipVertically)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as PESDKFileTextSpriteOptions

        if (text != other.text) return false
        if (fontSize != other.fontSize) return false
        if (lineHeight != other.lineHeight) return false
        if (fontIdentifier != other.fontIdentifier) return false
        if (alignment != other.alignment) return false
        if (color != other.color) return false
        if (backgroundColor != other.backgroundColor) return false
        if (position != other.position) return false
        if (rotation != other.rotation) return false
        if (maxWidth != other.maxWidth) return false
        if (flipHorizontally != other.flipHorizontally) return false
        if (flipVertically != other.flipVertically) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + fontSize.hashCode()
        result = 31 * result + lineHeight.hashCode()
        result = 31 * result + fontIdentifier.hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + maxWidth.hashCode()
        result = 31 * result + flipHorizontally.hashCode()
        result = 31 * result + flipVertically.hashCode()
        return result
    }

    /**
     * Each constant carries its lowercase text, and toString returns that text, so CENTER prints
     * as "center".
     */
    @WriteAsString
    enum class Alignment(private val value: kotlin.String) {
        LEFT("left"),
        CENTER("center"),
        RIGHT("right"),
        ;

        // Maps the serialized alignment to the matching Paint alignment
        fun getValue(): Paint.Align = when (this) {
            LEFT -> Paint.Align.LEFT
            CENTER -> Paint.Align.CENTER
            RIGHT -> Paint.Align.RIGHT
        }

        override fun toString() = value

        companion object {
            /**
             * Finds the constant whose text matches exactly, case included. For example, "left"
             * gives LEFT, while "Left" or any unknown string gives null.
             */
            @JvmStatic
            fun forValue(value: kotlin.String): Alignment? = values().firstOrNull { it.value == value }
            /**
             * Maps a Paint alignment back to a constant. A null alignment falls back to CENTER, so
             * the result is never null.
             */
            fun fromValue(align: Paint.Align?): Alignment {
                return when (align) {
                    Paint.Align.LEFT -> LEFT
                    Paint.Align.CENTER -> CENTER
                    Paint.Align.RIGHT -> RIGHT
                    null -> CENTER
                }
            }
        }
    }
}
