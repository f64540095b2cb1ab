package render.request

import app.gltexture.ImageData

/**
 * Sets up a Result; build gives it.
 */
interface ResultBuilder {
    var isCacheable: Boolean

    fun setImageData(imageData: ImageData?): ResultBuilder

    fun build(): Result
}
