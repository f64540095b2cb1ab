package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable
import app.layer.render.TextSpriteRenderer
import app.license.Feature
import app.sticker.TextStickerConfig
import layer.InteractiveLayer
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * A text layer: its text, font, colors and alignment ([TextStickerConfig]), and where it stands:
 * position, width of the text box, text size and rotation. Until the renderer places it, the
 * layer has no position and its width reads below 0.
 */
class TextLayerSettings : SpriteLayerSettings {

    constructor() : this(null as Parcel?)

    constructor(config: TextStickerConfig) : this(null as Parcel?) {
        stickerConfig = config
    }

    constructor(parcel: Parcel?) : super(parcel)

    var stickerConfig: TextStickerConfig by DelegateProperty(TextStickerConfig.EMPTY, TextStickerConfig::class.java, RevertStrategy.CLONE_REVERT, true,
            arrayOf("TextLayerSettings.CONFIG"), null, null, null, null, null)
    /** Width of the text box; below 0 until the layer is placed. */
    var textWidth: Double by DelegateProperty(-1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    var textSize: Double by DelegateProperty(0.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /** True once the layer was placed by [setPosition]. */
    fun hasPosition(): Boolean = textWidth >= 0.0

    /** Places the layer: its center, text box width, text size and rotation. */
    fun setPosition(x: Double, y: Double, width: Double, size: Double, rotation: Float) {
        offsetXValue = x
        offsetYValue = y
        textWidth = width
        textSize = size
        setRotation(rotation)
        dispatchPrefixedEvent("SpriteLayer.POSITION")
    }

    /** Sends the change of fields of [stickerConfig] that were changed in place. */
    fun notifyConfigChanged() = dispatchEvent("TextLayerSettings.CONFIG", false)

    override fun isSupported(): Boolean = true

    override val isStickerType: Boolean
        get() = isActionAllowed(Feature.TEXT)

    override fun createLayer(): InteractiveLayer = TextSpriteRenderer(getSettings2()!!, this)

    override fun getOptionsId() = "imgly_tool_text_options"
    override fun getDefaultAspect() = -1F
    override fun isAspectLocked() = false
    override fun getMaxCount(): Int? = null
    override fun describeContents() = 0
    override fun prefixEvent(event: String) = "TextLayerSettings.$event"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextLayerSettings> = object : Parcelable.Creator<TextLayerSettings> {
            override fun createFromParcel(source: Parcel) = TextLayerSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<TextLayerSettings>(size)
        }
    }
}
