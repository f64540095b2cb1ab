package media

import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever

/** The MIME type of the track, "" when the format names none. */
val MediaFormat.mimeType: String
  get() = getString(MediaFormat.KEY_MIME) ?: ""

/** The integer under [key], or [default] when the format lacks it. */
fun MediaFormat.getIntOr(key: String, default: Int): Int = if (containsKey(key)) getInteger(key) else default

/** The long under [key], or [default] when the format lacks it. */
fun MediaFormat.getLongOr(key: String, default: Long): Long = if (containsKey(key)) getLong(key) else default

/** Sets [key] only when a [value] is given; an optional field stays absent otherwise. */
fun MediaFormat.setOptionalInteger(key: String, value: Int?) {
  if (value != null) setInteger(key, value)
}

/** Reads from the part of the file the descriptor covers, then closes the descriptor. */
fun MediaExtractor.setExtractorDataSource(fd: AssetFileDescriptor) {
  fd.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
}

/** Reads from the part of the file the descriptor covers, then closes the descriptor. */
fun MediaMetadataRetriever.setRetrieverDataSource(fd: AssetFileDescriptor) {
  fd.use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
}
