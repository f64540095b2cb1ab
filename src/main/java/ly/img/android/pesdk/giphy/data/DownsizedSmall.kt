/*
 * Four nullable strings (height, mp4, mp4Size, width); @Keep protects them from shrinking.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class DownsizedSmall(
    val height: String?,
    val mp4: String?,
    val mp4Size: String?,
    val width: String?
)
