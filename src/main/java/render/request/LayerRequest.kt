package render.request

import app.transform.MultiRect
import app.transform.PooledMatrix

/**
 * What an operation or a layer is asked to render: a region of the image, in image coordinates,
 * at a sample scale, with the transformation of the image onto the stage.
 */
interface LayerRequest {
    /**
     * Left, top, right and bottom of the requested region.
     */
    val region: MultiRect

    /**
     * Image transformation matrix.
     */
    val transformation: PooledMatrix

    /**
     * Region pixels per result pixel.
     */
    val scale: Float

    /**
     * Size of the result in pixels: the region divided by scale.
     */
    val sampleWidth: Int
    val sampleHeight: Int

    /**
     * True for the quick preview render, false for a full-quality render or an export.
     */
    val isPreviewMode: Boolean
}
