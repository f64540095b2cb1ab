/*
 * Holds the settings of one image sticker layer: the sticker asset, which may be a group of
 * variants, the selected variant index, its size, position, stored aspect and background-removal
 * state. Setters and the state setter announce changes with dispatchEvent. createLayer first
 * resolves the asset to its group through the AssetConfig. When that changes the asset, the swap
 * is handed to a StickerConfigUpdater worker, which holds stateLock while it runs; otherwise
 * variantCount is refreshed directly and the GL layer is built. Size is stored raw and clamped to
 * the shared minScale..maxScale range only when stickerScale is read.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import layer.InteractiveLayer
import app.license.Feature
import app.license.SettingsMode
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import util.MathUtils
import render.SpriteGlLayer
import app.settings.StateHandler
import asset.StickerAsset
import asset.StickerAssetGroup
import java.util.concurrent.locks.ReentrantLock

class ImageStickerLayerSettings : SpriteLayerSettings {

    @Keep
    constructor() : this(null as Parcel?)

    /**
     * Construct a ImageStickerLayerSettings for the given sticker.
     *
     * @param stickerConfig The sticker to show.
     */
    @Keep
    constructor(stickerConfig: StickerAsset) : this(null as Parcel?) {
        this.stickerConfigValue = stickerConfig
        // variantCount is a plain field rather than a delegated property, so it must be set by
        // hand wherever stickerConfigValue is replaced, as createLayer and StickerConfigUpdater
        // also do.
        variantCount = stickerConfig.variantCount()
    }

    @Keep
    constructor(parcel: Parcel?) : super(parcel)

    var stickerSizeValue: Double
            by DelegateProperty(0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    var stickerConfigValue: StickerAsset?
            by DelegateProperty(null, StickerAsset::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf(), null, null, null, null, null)
    var serializeAspect by DelegateProperty(1.0, Double::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
    var variantValue by DelegateProperty(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    var variantCount = 1

    /**
     * Clamped on each read, so a stored size of 3.0 reads as 2.5, while the default 0.75 passes
     * through unchanged.
     */
    val stickerScale
        get() = MathUtils.clamp(stickerSizeValue, minScale, maxScale)

    override fun isSupported(): Boolean = true


    /**
     * Returns this through apply so calls can be chained; the aspect is recalculated only after
     * the new values are written, and two position-related events follow.
     */
    fun setSizeAndPosition(x: Double, y: Double, rotation: Float, stickerScale: Double) = apply {
        offsetXValue = x
        offsetYValue = y
        stickerSizeValue = stickerScale
        setRotation(rotation)
        calculateSerializationData()

        dispatchEvent("ImageStickerLayerSettings.SpriteLayer.POSITION", false)
        dispatchEvent("ImageStickerLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
    }

    /**
     * Stores the aspect (width / height) of the current sticker image in serializeAspect. An image
     * of unknown size keeps the stored aspect.
     */
    fun calculateSerializationData() {
        // Returns without change when no asset is set; for a group, getVariantConfig supplies the
        // selected variant's size rather than the group's.
        val size = stickerConfigValue?.let { getVariantConfig().source.size } ?: return
        // A 200 x 100 image stores 2.0; a zero or negative side leaves the previously stored
        // aspect in place.
        if (size.width > 0 && size.height > 0) serializeAspect = size.width.toDouble() / size.height
    }

    override val isStickerType: Boolean
        get() = isActionAllowed(Feature.STICKER)

    /**
     * Looks up the group of the given sticker in the [AssetConfig] and selects the variant with the same source key.
     * Returns the group if such a variant was found, the given sticker otherwise.
     */
    fun findMatchingVariant(stickerConfig: StickerAsset): StickerAsset {
        // An asset without a groupId is returned unchanged, and the variant index is left alone.
        val groupId = stickerConfig.groupId ?: return stickerConfig

        val group = getState(AssetConfig::class.java).getAssetById(StickerAsset::class.java, groupId)

        if (group is StickerAssetGroup) {
            with(group.variantCount()) {
                for (i in 0 until this) {
                    // The first variant with the same sourceKey wins, and its index becomes the
                    // current variant as a side effect of this lookup.
                    if (group.variantAt(i).sourceKey == stickerConfig.sourceKey) {
                        setVariantIndex(i)
                        return group
                    }
                }
            }
        }
        // Also reached when the id resolves to something other than a StickerAssetGroup or when no
        // variant matches.
        return stickerConfig
    }

    fun setVariantIndex(index: Int) {
        // Negative indices become 0, so -2 gives 0; indices above the variant count are not
        // checked here.
        variantValue = if (index < 0) 0 else index
    }

    fun getVariantConfig(): StickerAsset {
        val stickerGroup = stickerConfigValue as? StickerAssetGroup
        // A group yields its variant at variantValue, or the group itself if that lookup returns
        // null; a non-group asset is returned as is, and a null asset throws.
        return stickerGroup?.variantAt(variantValue) ?: stickerConfigValue!!
    }

    var removeBackground by DelegateProperty(
            false,
            Boolean::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("ImageStickerLayerSettings.REMOVE_BACKGROUND"),
            null, null, null, null, null
    )

    /**
     * Indicates the current state of the Background Removal compatibility.
     * See all states here [1 = 'unknown', 2 = 'supported', 3 = 'unsupported']
     */
    var backgroundRemovalState = 1
        set(value) {
            field = value

            // Each assignment of 2 or 3 dispatches its event even when the value is unchanged; 1
            // and any other value dispatch nothing.
            when (field) {
                2 -> dispatchEvent("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED", false)
                3 -> dispatchEvent("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED", false)
            }
        }

    /**
     * StickerConfigUpdater holds this for its whole run, so asset swaps on worker threads happen
     * one at a time.
     */
    val stateLock = ReentrantLock()

    override fun createLayer(): InteractiveLayer {
        val stickerConfig = getVariantConfig()
        val loadCorrectStickerRunnable = findMatchingVariant(stickerConfig)
        // The lookup may have changed the variant, so the current variant is read again.
        if (loadCorrectStickerRunnable != getVariantConfig())
            // A different asset is swapped in on a worker thread, which also updates variantCount;
            // only the unchanged case updates it here.
            scheduleSourceUpdate(loadCorrectStickerRunnable)
        else variantCount = stickerConfigValue!!.variantCount()

        // In video mode a layer class is looked up by name, and if that class is absent the sprite
        // layer below is built instead.
        if (getMode2() === SettingsMode.VESDK) try {
            return Class.forName("ly.img.android.pesdk.backend.layer.AnimatedStickerGlLayer")
                    .getConstructor(StateHandler::class.java, ImageStickerLayerSettings::class.java)
                    .newInstance(getSettings2()!!, this) as InteractiveLayer
        } catch (e: ClassNotFoundException) {
        }

        // getSettings2() must be non-null here, or the !! throws.
        return SpriteGlLayer(getSettings2()!!, this)
    }

    fun scheduleSourceUpdate(
            rawValue: StickerAsset
    ) {
        StickerConfigUpdater("Set_Sticker_Source${System.identityHashCode(null)}", this, rawValue).start()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerLayerSettings> = object : Parcelable.Creator<ImageStickerLayerSettings> {
            // Rebuilds the settings through the Parcel constructor.
            override fun createFromParcel(source: Parcel) = ImageStickerLayerSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<ImageStickerLayerSettings>(size)
        }
        /**
         * Shared by all instances and writable, so changing either value changes stickerScale for
         * every sticker at once.
         */
        @JvmField
        var minScale: Double = 0.05
        @JvmField
        var maxScale: Double = 2.5

        init {
            ImageSource.create(com.sSmartEdit.proviadeo.eddittor.R.drawable.imgly_icon_wait)
        }
    }

    override fun getOptionsId() = "imgly_tool_sticker_options"
    override fun getDefaultAspect() = 1F
    override fun isAspectLocked() = false
    override fun getMaxCount(): Int? = 4
    public override fun clone(): Any = super.clone()
    override fun describeContents() = 0
    /**
     * Prefixes event names with the class name, so "CONFIG" becomes
     * "ImageStickerLayerSettings.CONFIG".
     */
    override fun prefixEvent(event: String) = "ImageStickerLayerSettings.$event"
}
