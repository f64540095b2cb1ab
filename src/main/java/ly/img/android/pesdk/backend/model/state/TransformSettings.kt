package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.graphics.Matrix
import android.os.Parcel
import android.os.Parcelable
import app.sticker.NamedColor
import app.transform.MultiRect
import app.transform.PooledMatrix
import layer.InteractiveLayer
import layer.TransformOverlay
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * The crop of the image: the crop rect (kept relative to the image size, so it survives a change
 * of the source resolution), its rotation around the crop center, a horizontal flip, and the crop
 * aspect it is held to.
 */
class TransformSettings : AbsLayerSettings {

    constructor() : super()
    constructor(parcel: Parcel?) : super(parcel)

    private var cropLeft: Double by DelegateProperty(0.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var cropTop: Double by DelegateProperty(0.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var cropRight: Double by DelegateProperty(1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var cropBottom: Double by DelegateProperty(1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
    private var rotationValue: Float by DelegateProperty(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("TransformSettings.ROTATION", "TransformSettings.TRANSFORMATION"), null, null, null, null, null)
    private var horizontalFlippedValue: Boolean by DelegateProperty(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("TransformSettings.HORIZONTAL_FLIP", "TransformSettings.TRANSFORMATION"), null, null, null, null, null)
    private var orientationValue: Int by DelegateProperty(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("TransformSettings.ROTATION", "TransformSettings.TRANSFORMATION"), null, null, null, null, null)
    /** The color drawn outside the crop mask of a masked aspect. */
    var maskColor: Int by DelegateProperty(Color.TRANSPARENT, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("TransformSettings.ASPECT"), null, null, null, null, null)
    /** While true, the crop mask of a masked aspect is not drawn. */
    var isMaskHidden = false
        set(value) {
            field = value
            dispatchEvent("TransformSettings.ASPECT", false)
        }
    /** An output size the export takes instead of the crop's; not enabled by default. */
    var exportOverride = ExportOverride(0, 0)
    private var aspectConfigValue: NamedColor by DelegateProperty(NamedColor.DEFAULT, NamedColor::class.java, RevertStrategy.PRIMITIVE, true,
            arrayOf("TransformSettings.ASPECT"), null, null, null, null, null)

    private val loadState by lazy { getState(LoadState::class.java) }

    /** The crop rect in image pixels, written into [rect]. */
    fun writeRect(rect: MultiRect) {
        val size = loadState.sourceSize
        rect.set((cropLeft * size.width).toFloat(), (cropTop * size.height).toFloat(),
                (cropRight * size.width).toFloat(), (cropBottom * size.height).toFloat())
    }

    /** The crop rect mapped through [matrix], written into [rect]. */
    fun writeTransformedRect(rect: MultiRect, matrix: Matrix) {
        writeRect(rect)
        matrix.mapRect(rect)
    }

    /** A pooled copy of the crop rect in image pixels; the caller recycles it. */
    fun getCropRect(): MultiRect = MultiRect.obtain().also { writeRect(it) }

    /** A pooled copy of the crop rect mapped through [matrix]; the caller recycles it. */
    fun getCropRect(matrix: Matrix): MultiRect = MultiRect.obtain().also { writeTransformedRect(it, matrix) }

    /** A pooled copy of the crop rect for an image drawn at [scale]; the caller recycles it. */
    fun getRectForScale(scale: Float): MultiRect = getCropRect().scaleBy(scale)

    /** Sets the crop rect, in image pixels. */
    fun setCropRect(rect: MultiRect) {
        val size = loadState.sourceSize
        if (size.width <= 0 || size.height <= 0) return
        cropLeft = rect.left.toDouble() / size.width
        cropTop = rect.top.toDouble() / size.height
        cropRight = rect.right.toDouble() / size.width
        cropBottom = rect.bottom.toDouble() / size.height
        dispatchEvent("TransformSettings.CROP_RECT", false)
        dispatchEvent("TransformSettings.TRANSFORMATION", false)
    }

    /**
     * A pooled matrix of the transformation: the flip and the rotation with the orientation, both around the crop
     * center. The caller recycles it.
     */
    fun obtainMatrix(): PooledMatrix {
        val matrix = PooledMatrix.obtain()
        matrix.reset()
        val crop = getCropRect()
        if (horizontalFlippedValue) matrix.postScale(-1f, 1f, crop.centerX(), crop.centerY())
        matrix.postRotate(rotationValue + orientationValue, crop.centerX(), crop.centerY())
        crop.recycle()
        return matrix
    }

    /** Rotation in degrees, in [-180, 180), so a straighten angle of -10 reads back as -10. */
    fun getRotation(): Float = rotationValue

    fun setRotation(rotation: Float) {
        rotationValue = ((rotation % 360f) + 540f) % 360f - 180f
    }

    /** The orientation in steps of 90 degrees: 0, 90, 180 or 270, turned on top of the rotation. */
    fun getOrientationRotation(): Int = orientationValue

    fun setOrientationRotation(rotation: Int) {
        orientationValue = (((rotation / 90) % 4 + 4) % 4) * 90
    }

    fun isHorizontalFlipped(): Boolean = horizontalFlippedValue

    fun setHorizontalFlipped(flipped: Boolean) {
        horizontalFlippedValue = flipped
    }

    fun flipHorizontal() {
        horizontalFlippedValue = !horizontalFlippedValue
    }

    /** The crop aspect the crop rect is held to. */
    fun getAspectConfig(): NamedColor = aspectConfigValue

    /**
     * Holds the crop to [aspect]: a fixed aspect makes the crop rect the largest of that ratio inside the image,
     * around the crop's center as far as the image allows; the free crop keeps it.
     */
    fun setAspect(aspect: NamedColor) {
        aspectConfigValue = aspect
        val ratio = aspect.aspectRatio
        if (ratio != null) {
            val crop = getCropRect()
            val centerX = crop.centerX()
            val centerY = crop.centerY()
            val size = loadState.sourceSize
            // The crop keeps within the image: sized to the ratio from the whole image, fitted into it, then
            // centered where it was as far as the image allows.
            crop.set(0f, 0f, size.width.toFloat(), size.height.toFloat())
            crop.limit.set(crop)
            crop.clipToLimit = true
            crop.aspectRatio = ratio.toDouble()
            crop.sizeToAspect(ratio.toDouble())
            crop.applyConstraints(null)
            crop.moveCenterTo(centerX, centerY)
            setCropRect(crop)
            crop.recycle()
        }
    }

    /**
     * A new source: the crop stays relative to the image, and a fixed aspect is fitted again to
     * the pixel size of [loadState]'s source.
     */
    fun updateFromLoadState(loadState: LoadState) {
        if (loadState.sourceSize.width > 0) setAspect(aspectConfigValue)
    }

    /** Back to the whole image, unrotated and unflipped, with the free crop. */
    override fun applyDefaults() {
        cropLeft = 0.0
        cropTop = 0.0
        cropRight = 1.0
        cropBottom = 1.0
        rotationValue = 0f
        orientationValue = 0
        horizontalFlippedValue = false
        aspectConfigValue = NamedColor.DEFAULT
        dispatchEvent("TransformSettings.CROP_RECT", false)
    }

    override fun createLayer(): InteractiveLayer = TransformOverlay(getSettings2()!!)

    override fun getToolId() = "imgly_tool_transform"

    override fun describeContents() = 0

    /** A fixed export size in pixels; enabled when both sides are above 0. */
    class ExportOverride(@JvmField val width: Int, @JvmField val height: Int) {
        val isEnabled: Boolean
            get() = width > 0 && height > 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransformSettings> = object : Parcelable.Creator<TransformSettings> {
            override fun createFromParcel(source: Parcel) = TransformSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<TransformSettings>(size)
        }
    }
}
