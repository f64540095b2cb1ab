/*
 * Holds a nullable message, response id and integer status, any of which may be null.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Meta(
    val msg: String?,
    val responseId: String?,
    val status: Int?
)
