package media

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import app.gltexture.ImageData
import app.media.MediaSourceTrack
import app.media.MuxerWriter
import ly.img.android.pesdk.backend.decoder.MediaDecoder
import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * The fast trim of one clip: the encoded samples of [videoSource] between [startPosition] and
 * [endPosition] (ns) are copied unchanged into [outputUri], the audio track too unless [mute].
 * It takes no frames, so it is finished from the start. With [linearOutput] false the samples
 * would have to be encoded anew, which this encoder does not do: it is only made for a fast trim.
 */
class SingleSourceVideoEncoder(
  val videoSource: VideoSource,
  val outputUri: Uri,
  val videoRotation: Int,
  val videoWidth: Int,
  val videoHeight: Int,
  val videoFrameRate: Int,
  val videoBitRate: Int,
  val outputFormat: String,
  val startPosition: Long,
  val endPosition: Long,
  val frameIInterval: Int,
  val linearOutput: Boolean,
  val mute: Boolean,
  val allowOrientationMatrixMetadata: Boolean,
) : VideoEncoder {

  private val muxer = MuxerWriter(outputUri, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

  private val tracks: List<MediaSourceTrack>

  /** The source time of the last sample written per track; -1 once the track is done. */
  private val trackTimes: LongArray

  private var tracksAdded = false
  private var released = false

  init {
    check(linearOutput) { "SingleSourceVideoEncoder only copies samples (fast trim)" }
    tracks = listOfNotNull(createTrack("video/"), if (mute) null else createTrack("audio/"))
    check(tracks.isNotEmpty()) { "No video track in $videoSource" }
    trackTimes = LongArray(tracks.size) { startPosition }
    if (allowOrientationMatrixMetadata) muxer.setOrientationHint(videoRotation)
  }

  /** A track copying the first track of [mimePrefix] of the source, null when it has none. */
  private fun createTrack(mimePrefix: String): MediaSourceTrack? {
    val extractor: MediaExtractor = videoSource.createMediaExtractor() ?: return null
    val index = (0 until extractor.trackCount).firstOrNull {
      extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith(mimePrefix) == true
    }
    if (index == null) {
      extractor.release()
      return null
    }
    return MediaSourceTrack(muxer, null, startPosition, endPosition, MediaDecoder(extractor, index, startPosition / 1000))
  }

  override val isFinished: Boolean
    get() = true

  /** Adds the tracks to the muxer, which starts once all are added. */
  override fun start() {
    if (!tracksAdded) {
      tracksAdded = true
      tracks.forEach { it.addTrack() }
    }
  }

  override fun queueTexture(texture: ImageData, presentationTimeNs: Long) {
    throw UnsupportedOperationException("A fast trim takes no frames")
  }

  /** Copies the next sample of the track that is furthest behind, so the tracks interleave. */
  override fun nextTimestamp(): Long {
    if (released) return -1
    start()
    var next = -1
    for (i in tracks.indices) {
      if (trackTimes[i] >= 0 && (next < 0 || trackTimes[i] < trackTimes[next])) next = i
    }
    if (next < 0) {
      finish()
      return -1
    }
    trackTimes[next] = tracks[next].readSampleTime(endPosition)
    return if (trackTimes[next] >= 0) trackTimes[next] else nextTimestamp()
  }

  /** There are no benches to end, so cancelling stops copying; the output keeps what was written. */
  override fun cancel() = finish()

  override fun finish() {
    if (released) return
    released = true
    tracks.forEach { it.decoder?.release() }
    muxer.release()
  }
}
