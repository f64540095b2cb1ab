/*
 * Holds a still image's URL, size and dimensions, all as nullable strings.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class WStill(
  val height: String?,
  val size: String?,
  val url: String?,
  val width: String?
)
