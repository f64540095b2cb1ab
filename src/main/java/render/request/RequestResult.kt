/*
 * Holds the output of a request as either ImageData or a Bitmap, creating the other form lazily on
 * first access and caching it. setImageData marks the result as type 3, while clearState returns
 * it to type 1, recycles any held bitmap and drops the image data. Instances come from a shared
 * pool, and clearState prepares them for reuse. copyFrom shares the image data reference but
 * duplicates the bitmap.
 */
package render.request

import android.graphics.Bitmap
import app.gltexture.BitmapData
import app.gltexture.ImageData
import app.transform.Poolable
import ly.img.android.opengl.textures.GlImageTexture
import pool.ObjectPool

/**
 * Holds the image data or bitmap of a request. It must be reusable, since
 * instances are pooled.
 */
class RequestResult : Poolable, ResultBuilder, Result {

    private var next: Poolable? = null

    override fun getNext(): Poolable? {
        return next
    }

    override fun setNext(next: Poolable?) {
        this.next = next
    }

    private var imageData: ImageData? = null
    private var bitmap: Bitmap? = null

    /**
     * Set back to true by clearState.
     */
    override var isCacheable: Boolean = true

    /**
     * Result type
     */
    override var resultType: Int = 1
        private set

    /**
     * Returns bitmap with image data, converting the image data if needed.
     */
    override fun getBitmap(): Bitmap {
        // If the image data is already BitmapData it is converted directly; otherwise its pixels
        // are first copied into a new BitmapData of the same size. The resulting bitmap is cached,
        // and the call throws when neither form is present.
        if (bitmap == null) {
            val data = imageData ?: throw RuntimeException("No result available")

            val bmp = ((data as? BitmapData) ?: BitmapData(data.width, data.height).apply {
                copyPixelsFrom(data)
            }).toBitmap()
            bitmap = bmp
        }
        return bitmap!!
    }

    /**
     * Returns imageData, wrapping the bitmap if needed.
     */
    override fun getImageData(): ImageData {
        // Wraps the bitmap in a new GlImageTexture and caches it, throwing when neither form is
        // present.
        if (imageData == null) {
            val holder = GlImageTexture()
            val bmp = bitmap ?: throw RuntimeException("No result available")
            holder.setBitmap(bmp)
            imageData = holder
        }
        return imageData!!
    }



    override fun setImageData(imageData: ImageData?): ResultBuilder {

        this.imageData = imageData
        resultType = 3

        return this
    }

    override fun build(): Result {
        return this
    }


    override fun clearState() {
        resultType = 1

        // Any Bitmap previously returned by getBitmap is recycled here and must not be used after
        // this result is cleared.
        bitmap?.recycle()
        bitmap = null
        imageData = null
        isCacheable = true
    }

    override fun recycle() {
        pool.recycle(this)
    }

    /**
     * Compares image data, bitmap and resultType; isCacheable is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null)
            return false
        if (javaClass != other.javaClass)
            return false
        val other_ = other as RequestResult
        if (imageData == null) {
            if (other_.imageData != null)
                return false
        } else if (imageData != other_.imageData)
            return false
        if (bitmap == null) {
            if (other_.bitmap != null)
                return false
        } else if (bitmap != other_.bitmap)
            return false
        if (resultType != other_.resultType)
            return false
        return true
    }

    protected fun finalize() {
    }

    fun copyFrom(requestResult: RequestResult) {
        isCacheable = requestResult.isCacheable
        resultType = requestResult.resultType
        // The image data is shared by reference, so both results point to the same object.
        imageData = requestResult.imageData
        // The bitmap is duplicated, so resetting either result recycles only its own bitmap.
        bitmap = requestResult.bitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, it.isMutable) }
    }

    /**
     * The hash depends only on the bitmap, a field that equals also compares.
     */
    override fun hashCode(): Int {
        var result = bitmap?.hashCode() ?: 0
        result = 31 * result
        return result
    }

    companion object {

        /**
         * Shared by every RequestResult; recycle returns instances to it.
         */
        val pool = RequestResult.RequestResultPool()
    }

    class RequestResultPool : ObjectPool<RequestResult>(30, {
        RequestResult()
    })

}
