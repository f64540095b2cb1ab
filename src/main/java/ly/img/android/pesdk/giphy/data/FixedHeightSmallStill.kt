/*
 * Four nullable strings (height, size, url, width); @Keep keeps the names for the shrinker.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class FixedHeightSmallStill(
    val height: String?,
    val size: String?,
    val url: String?,
    val width: String?
)
