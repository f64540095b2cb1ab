/*
 * Pairs two nullable strings; as a data class, equality and copy cover both.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Looping(
    val mp4: String?,
    val mp4Size: String?
)
