/*
 * Holds three nullable integers, count, offset and totalCount, for paging through results.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Pagination(
    val count: Int?,
    val offset: Int?,
    val totalCount: Int?
)
