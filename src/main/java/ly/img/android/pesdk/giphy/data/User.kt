/*
 * Holds user profile fields as nullable values, so absent data stays null; @Keep stops code
 * shrinking from removing or renaming the class.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class User(
  val avatarUrl: String?,
  val bannerImage: String?,
  val bannerUrl: String?,
  val description: String?,
  val displayName: String?,
  val instagramUrl: String?,
  val isVerified: Boolean?,
  val profileUrl: String?,
  val username: String?,
  val websiteUrl: String?
)
