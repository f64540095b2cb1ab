package ly.img.android.pesdk.utils

import android.net.Uri
import app.settings.StateHandler
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/** Local copies of remote uris, by the remote uri, so each one is loaded once. */
private val cachedUris = ConcurrentHashMap<Uri, Uri>()

/**
 * Returns a file uri of a local copy when the uri is remote (a scheme of
 * UriHelper.isSupportedScheme), loading it into the editor's cache folder on the first call; any
 * other uri is read directly and comes back unchanged.
 */
fun cacheUri(stateHandler: StateHandler, uri: Uri): Uri {
  if (!UriHelper.isSupportedScheme(uri)) return uri
  cachedUris[uri]?.let { cached ->
    if (File(cached.path!!).exists()) return cached
  }
  val file = File.createTempFile("imgly_cache_", null, stateHandler.context.cacheDir)
  URL(uri.toString()).openStream().use { input ->
    file.outputStream().use { output -> input.copyTo(output) }
  }
  file.deleteOnExit()
  return Uri.fromFile(file).also { cachedUris[uri] = it }
}
