package ly.img.android.pesdk.utils

import app.settings.StateHandler
import ly.img.android.pesdk.backend.decoder.VideoSource

/** Prepares the sources of assets before the editor uses them. */
object AssetHelper {
  /**
   * A uri source is given as the source of its local copy (cacheUri), so a remote clip is read
   * from the device; a resource or empty source comes back as it is.
   */
  @JvmStatic
  fun resolveVideoSource(stateHandler: StateHandler, videoSource: VideoSource): VideoSource {
    val uri = videoSource.uri
    if (videoSource.sourceType != VideoSource.SOURCE_TYPE.URI || uri == null) return videoSource
    val cached = cacheUri(stateHandler, uri)
    return if (cached == uri) videoSource else VideoSource.create(cached)
  }
}
