/*
 * Has the same url, size, height and width strings as OriginalStill.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class PreviewGif(
    val height: String?,
    val size: String?,
    val url: String?,
    val width: String?
)
