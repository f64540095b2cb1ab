/*
 * Four nullable strings (height, mp4, mp4Size, width); @Keep keeps the names for the shrinker.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Hd(
    val height: String?,
    val mp4: String?,
    val mp4Size: String?,
    val width: String?
)
