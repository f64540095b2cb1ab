package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable
import app.layer.render.ObviLixSpriteRenderer
import app.license.Feature
import app.obvilix.BaseObviLix
import layer.InteractiveLayer
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * A text design layer: the design ([BaseObviLix]) that lays out its text, the text, its color,
 * whether the design is inverted, the seed that fixes the design's random choices, the padding
 * around the text, and where the layer stands: center, rotation and size, relative to the image.
 */
class ObviLixLayerSettings : SpriteLayerSettings {

    constructor() : this(null as Parcel?)

    constructor(config: BaseObviLix) : this(null as Parcel?) {
        obviLixConfig = config
    }

    constructor(parcel: Parcel?) : super(parcel)

    var obviLixConfig: BaseObviLix? by DelegateProperty(null, BaseObviLix::class.java, RevertStrategy.CLONE_REVERT, true,
            arrayOf("ObviLixLayerSettings.CONFIG"), null, null, null, null, null)
    var text: String by DelegateProperty("", String::class.java, RevertStrategy.PRIMITIVE, true,
            arrayOf("ObviLixLayerSettings.TEXT"), null, null, null, null, null)
    var color: Int by DelegateProperty(-1, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("ObviLixLayerSettings.COLOR"), null, null, null, null, null)
    var isInverted: Boolean by DelegateProperty(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("ObviLixLayerSettings.INVERT"), null, null, null, null, null)
    /** Seeds the random choices of the design, so the same seed lays the text out the same way. */
    var seed: Long by DelegateProperty(0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("ObviLixLayerSettings.SEED"), null, null, null, null, null)
    /** Padding around the text, relative to the image like the size. */
    var padding: Double by DelegateProperty(0.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("ObviLixLayerSettings.PADDING"), null, null, null, null, null)
    /** Size of the layer relative to the image; 0 until the renderer places it. */
    var size: Double by DelegateProperty(0.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /** Scale of the last render of the design, below 0 until the first render. */
    @JvmField
    var renderScale = -1.0

    /** True once the layer was placed by [setPosition]. */
    fun hasPosition(): Boolean = size > 0.0

    /** Places the layer: its center, rotation and size. */
    fun setPosition(x: Double, y: Double, rotation: Float, size: Double) {
        offsetXValue = x
        offsetYValue = y
        this.size = size
        setRotation(rotation)
        dispatchPrefixedEvent("SpriteLayer.POSITION")
    }

    override fun isSupported(): Boolean = true

    override val isStickerType: Boolean
        get() = isActionAllowed(Feature.TEXT_DESIGN)

    override fun createLayer(): InteractiveLayer = ObviLixSpriteRenderer(getSettings2()!!, this)

    override fun getOptionsId() = "imgly_tool_text_design_options"
    override fun getDefaultAspect() = -1F
    override fun isAspectLocked() = false
    override fun getMaxCount(): Int? = null
    override fun describeContents() = 0
    override fun prefixEvent(event: String) = "ObviLixLayerSettings.$event"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixLayerSettings> = object : Parcelable.Creator<ObviLixLayerSettings> {
            override fun createFromParcel(source: Parcel) = ObviLixLayerSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<ObviLixLayerSettings>(size)
        }
    }
}
