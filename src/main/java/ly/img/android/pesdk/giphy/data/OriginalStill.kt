/*
 * Holds nullable url, size, height and width strings as one comparable value.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class OriginalStill(
    val height: String?,
    val size: String?,
    val url: String?,
    val width: String?
)
