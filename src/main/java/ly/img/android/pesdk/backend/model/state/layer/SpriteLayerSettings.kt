package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.ColorMatrix
import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings

/**
 * Settings of a layer of which there may be many (stickers, texts): its position, rotation and
 * flips, its colors and its time range in a video.
 */
abstract class SpriteLayerSettings : AbsLayerSettings {

    constructor() : super()
    constructor(parcel: Parcel?) : super(parcel)

    /** Position of the center, relative to the image: 0.5, 0.5 is the middle. */
    var offsetXValue: Double by DelegateProperty(0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    var offsetYValue: Double by DelegateProperty(0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    var rotationValue: Float by DelegateProperty(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    var horizontalFlipped: Boolean by DelegateProperty(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    var verticalFlipped: Boolean by DelegateProperty(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    /** Color the layer is tinted with; 0 is no tint. */
    var tintColor: Int by DelegateProperty(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    /** Color the layer is inked (colorized) with; 0 is no ink. */
    var inkColor: Int by DelegateProperty(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    /** First and last presentation time in a video, both inclusive; by default the whole video. */
    var startTimeInNano: Long by DelegateProperty(0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    var endTimeInNano: Long by DelegateProperty(Long.MAX_VALUE, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /** Opacity from 0 to 1; brightness, contrast and saturation from -1 to 1, 0 leaves the layer as it is. */
    private var opacityValue: Float by DelegateProperty(1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var brightnessValue: Float by DelegateProperty(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var contrastValue: Float by DelegateProperty(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var saturationValue: Float by DelegateProperty(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    fun getOpacity(): Float = opacityValue
    fun setOpacity(value: Float) = setColorFilterValue { opacityValue = value }
    fun getBrightness(): Float = brightnessValue
    fun setBrightness(value: Float) = setColorFilterValue { brightnessValue = value }
    fun getContrast(): Float = contrastValue
    fun setContrast(value: Float) = setColorFilterValue { contrastValue = value }
    fun getSaturation(): Float = saturationValue
    fun setSaturation(value: Float) = setColorFilterValue { saturationValue = value }

    private inline fun setColorFilterValue(set: () -> Unit) {
        set()
        dispatchPrefixedEvent("SpriteLayer.COLOR_FILTER")
    }

    /**
     * The color filter of the layer: saturation, then contrast around mid gray and brightness as
     * an offset, then the opacity on the alpha channel.
     */
    fun getColorMatrix(): ColorMatrix = ColorMatrix().apply {
        setSaturation(1f + saturationValue)
        val scale = 1f + contrastValue
        val offset = (1f - scale) * 127.5f + brightnessValue * 255f
        postConcat(ColorMatrix(floatArrayOf(
                scale, 0f, 0f, 0f, offset,
                0f, scale, 0f, 0f, offset,
                0f, 0f, scale, 0f, offset,
                0f, 0f, 0f, opacityValue, 0f)))
    }

    fun getRotation(): Float = rotationValue

    fun setRotation(rotation: Float) {
        // Kept in [0, 360).
        rotationValue = ((rotation % 360f) + 360f) % 360f
    }

    fun flipHorizontal() {
        horizontalFlipped = !horizontalFlipped
        dispatchPrefixedEvent("SpriteLayer.POSITION")
    }

    fun flipVertical() {
        verticalFlipped = !verticalFlipped
        dispatchPrefixedEvent("SpriteLayer.POSITION")
    }

    /** Dispatches the event under the name of the concrete class, see [prefixEvent]. */
    fun dispatchPrefixedEvent(event: String) = dispatchEvent(prefixEvent(event), false)

    /** A sprite stands as often as it was added; it is saved with its own values. */
    override fun isSingleton() = false

    open val isStickerType: Boolean
        get() = false

    abstract fun isSupported(): Boolean
    /** The id of the options tool of this layer, which opens when the layer is selected. */
    abstract fun getOptionsId(): String
    override fun getToolId(): String = getOptionsId()
    /** While a sprite is selected one finger moves it and two fingers scale and turn it; taps and double taps stay with the canvas. */
    override fun getCanvasMode(): Int? = 12
    abstract fun getDefaultAspect(): Float
    abstract fun isAspectLocked(): Boolean
    /** The most layers of this type, null for no limit. */
    abstract fun getMaxCount(): Int?
    /** The event name under the concrete class, e.g. "ImageStickerLayerSettings.SpriteLayer.POSITION". */
    abstract fun prefixEvent(event: String): String
}
