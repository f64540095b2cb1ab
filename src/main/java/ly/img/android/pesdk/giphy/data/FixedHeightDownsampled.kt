/*
 * Six nullable strings: height, width, size and url, plus webp and webpSize; @Keep protects them
 * from shrinking.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class FixedHeightDownsampled(
    val height: String?,
    val size: String?,
    val url: String?,
    val webp: String?,
    val webpSize: String?,
    val width: String?
)
