/*
 * Four nullable strings (height, size, url, width); @Keep protects them from shrinking.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class FixedWidthStill(
    val height: String?,
    val size: String?,
    val url: String?,
    val width: String?
)
