package ly.img.android.pesdk.utils

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import java.util.Locale

/** Checks, before a media source is opened, that its uri names something a decoder can read. */
object UriValidator {
  private val READABLE_SCHEMES = arrayOf(
      ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE, "asset", "http", "https"
  )

  /**
   * Returns the uri when it can be read; a uri with another scheme, or a file uri (or plain path)
   * whose file does not exist, throws IllegalArgumentException.
   */
  @JvmStatic
  fun validate(uri: Uri): Uri {
    val scheme = uri.scheme?.lowercase(Locale.ROOT)
    if (scheme == null || scheme == ContentResolver.SCHEME_FILE) {
      val path = uri.path
      require(path != null && File(path).exists()) { "File not found: $uri" }
    } else {
      require(scheme in READABLE_SCHEMES) { "Unsupported uri scheme: $uri" }
    }
    return uri
  }
}
