/*
 * Eight nullable strings: dimensions, size and url, plus mp4 and webp fields, each paired with a
 * size field; @Keep applies.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class FixedHeightSmall(
    val height: String?,
    val mp4: String?,
    val mp4Size: String?,
    val size: String?,
    val url: String?,
    val webp: String?,
    val webpSize: String?,
    val width: String?
)
