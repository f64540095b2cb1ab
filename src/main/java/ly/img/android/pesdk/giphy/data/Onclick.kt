/*
 * Wraps one nullable url string, so equality and hashing depend only on it.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Onclick(
    val url: String?
)
