/*
 * Describes a pooled request for a rectangular image region, carrying a sample scale, a preview
 * flag and a transformation matrix. It acts as its own builder, since build returns the same
 * instance. The region and the scales determine sampleWidth and sampleHeight, and
 * updateInTextureRegion uses those to derive a cached region in texture space. A request obtained
 * through RequestPool.obtain(dependOn) copies another request and keeps that request's total scale
 * as preStepSourceSample, so scales multiply across dependent steps. clearState resets everything
 * and also runs on construction.
 */
package render.request

import app.transform.MultiRect
import app.transform.PooledMatrix
import app.transform.Poolable
import pool.ObjectPool
import kotlin.math.roundToInt

/**
 * Request for a region of an image.
 */
class ImageRequest : RequestBuilder, LayerRequest, Poolable {

    private var next: Poolable? = null

    override fun getNext(): Poolable? {
        return next
    }

    override fun setNext(next: Poolable?) {
        this.next = next
    }

    /**
     * Sample scale. It is used to downscale big regions to display small tile.
     * Ex. 2560x2560 regions require to display 512x512 tile, so sampleScale equals 5.
     */
    override val scale: Float
        get() = sampleScale * preStepSourceSample
    /**
     * The effective scale multiplies this by preStepSourceSample; for example, sampleScale 2 after
     * a previous step of 2.5 gives scale 5.
     */
    @JvmField
    var sampleScale: Float = 1f

    /**
     * Pre step sample scale, taken from the request this one depends on.
     */
    private var preStepSourceSample: Float = 1f

    override val sampleWidth: Int
        get() {
            // Rounds to the nearest integer, so a 2560-wide region at scale 5 gives 512, and a
            // 1000-wide region at scale 3 gives 333.
            return (region.width() / (scale)).roundToInt()
        }
    override val sampleHeight: Int
        get() {
            return (region.height() / (scale)).roundToInt()
        }
    /**
     * Left, top, right and bottom of request.
     */
    override val region: MultiRect = MultiRect.obtainPermanent()

    /**
     * The rectangle is copied, so later changes to the argument do not reach this request.
     * inTextureRegion is recomputed here using whatever sampleScale is current at the time.
     */
    override fun setRegion(rect: MultiRect): RequestBuilder {
        region.copyFrom(rect)
        updateInTextureRegion()
        return this
    }

    /**
     * Whether this is a preview request.
     */
    override var isPreviewMode = true
        private set

    override fun setPreviewMode(enabled: Boolean): RequestBuilder {
        isPreviewMode = enabled
        return this
    }

    override fun build(): LayerRequest {
        return this
    }

    /**
     * Left, top, right and bottom of request in texture space. Cached region.
     */
    private val inTextureRegion: MultiRect = MultiRect.obtainPermanent()

    /**
     * Image transformation matrix.
     */
    override val transformation: PooledMatrix = PooledMatrix.obtainPermanent()

    /**
     * clearState sets isPreviewMode to false, so a new request starts out of preview mode despite
     * the property's initializer.
     */
    init {
        clearState()
    }

    /**
     * Update texture region.
     */
    fun updateInTextureRegion() {
        // This divides by the rounded sample size rather than by scale. For width 2560 at scale 5
        // the factor is exactly 5, while width 1000 at scale 3 gives 1000/333, about 3.003.
        val scaleX = region.width() / sampleWidth
        val scaleY = region.height() / sampleHeight

        inTextureRegion.apply {
            setTopClamped(region.top / scaleY)
            setLeftClamped(region.left / scaleX)
            setRightClamped(region.right / scaleX)
            setBottomClamped(region.bottom / scaleY)
        }
    }

    /**
     * sampleScale is left unchanged and inTextureRegion is not recomputed. preStepSourceSample
     * receives the source's combined scale, not its preStepSourceSample.
     */
    fun copyFrom(request: LayerRequest) {
        region.copyFrom(request.region)
        isPreviewMode = request.isPreviewMode
        transformation.set(request.transformation)
        preStepSourceSample = request.scale
    }

    /**
     * Scales are compared with a 1e-4 tolerance, so tiny floating-point differences still count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null)
            return false
        if (javaClass != other.javaClass)
            return false
        val other_ = other as ImageRequest
        if (region != other_.region)
            return false
        if (isPreviewMode != other_.isPreviewMode)
            return false
        if (transformation != other_.transformation)
            return false
        if (Math.abs(preStepSourceSample - other_.preStepSourceSample) > 1e-4f)
            return false
        if (Math.abs(sampleScale - other_.sampleScale) > 1e-4f)
            return false
        return true
    }


    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + preStepSourceSample.hashCode()
        result = 31 * result + (region.hashCode())
        result = 31 * result + (transformation).hashCode()
        result = 31 * result + isPreviewMode.hashCode()
        return result
    }

    override fun clearState() {
        isPreviewMode = false
        sampleScale = 1f
        preStepSourceSample = 1f
        transformation.reset()
        region.reset()
        updateInTextureRegion()
    }

    override fun toString(): String {
        var result = ""
        result += "Request("
        result += "preStepSourceSample=" + preStepSourceSample
        result += ", region=" + region
        result += ", isPreviewMode=" + isPreviewMode
        result += ", inTextureRegion=" + inTextureRegion
        result += ", transformation=" + transformation
        result += ", )"
        return result
    }

    /**
     * The instance goes back to the shared pool, so the caller must not keep using it afterwards.
     */
    override fun recycle() {
        imageRequestPool.recycle(this)
    }

// Required to gen a Request object from pool
    companion object {
        @JvmField
        val imageRequestPool = ImageRequest.RequestPool()
    }

    class RequestPool : ObjectPool<ImageRequest>(1000, {
        ImageRequest()
    }) {

        // Takes a pooled instance and copies the dependency into it, so the new request inherits
        // that request's region, matrix, preview flag and total scale.
        fun obtain (dependOn: LayerRequest): ImageRequest {
            val request = obtain()
            request.copyFrom(dependOn)
            return request
        }

    }


}
