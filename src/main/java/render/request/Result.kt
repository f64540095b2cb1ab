package render.request

import android.graphics.Bitmap
import app.gltexture.ImageData

/**
 * The result of a request: an image, as a texture or as a Bitmap.
 */
interface Result {
    /**
     * False when the result must not be kept for a later equal request.
     */
    val isCacheable: Boolean

    /**
     * 1 while empty, 3 once image data was set.
     */
    val resultType: Int

    fun getBitmap(): Bitmap

    fun getImageData(): ImageData
}
