/*
 * Holds nullable height, width, mp4 link and mp4Size, all typed as strings.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class OriginalMp4(
    val height: String?,
    val mp4: String?,
    val mp4Size: String?,
    val width: String?
)
