package render.request

import app.transform.MultiRect

/**
 * Sets up a LayerRequest; build gives the request.
 */
interface RequestBuilder {
    fun setRegion(rect: MultiRect): RequestBuilder

    fun setPreviewMode(enabled: Boolean): RequestBuilder

    fun build(): LayerRequest
}
