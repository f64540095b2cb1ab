/*
 * Bundles ten nullable string fields, including sizes, dimensions and mp4 and webp links; numbers
 * must be parsed before arithmetic.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Original(
    val frames: String?,
    val hash: String?,
    val height: String?,
    val mp4: String?,
    val mp4Size: String?,
    val size: String?,
    val url: String?,
    val webp: String?,
    val webpSize: String?,
    val width: String?
)
