package ly.img.android.pesdk.backend.decoder.video

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import android.view.Surface
import java.util.TreeSet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * Decodes the first video track of [source] onto a surface. The seek logic (SeekMessageHandler)
 * drives it: it queues input with [queueInput], dequeues output through [mediaDecoder] and
 * [bufferInfo], and keeps the state flags.
 */
class VideoDecoder(val source: VideoSource) {

  /** Added to a requested time before the frame at or after it is searched for. */
  var frameFetchOffsetInMicro = 0L

  /** Held while the codec is used, so it is not released meanwhile. */
  val releaseLock = ReentrantLock()

  @Volatile
  var isReleased = false
    private set

  val bufferInfo = MediaCodec.BufferInfo()

  /** Every presentation time dequeued since the decoder started, in microseconds. */
  val seekTimingsInUs = TreeSet<Long>()

  /** The presentation time of the last dequeued frame, -1 before the first one. */
  var lastPresentationTimeInUs = -1L

  var inputAvailable = true
  var outputAvailable = true

  /** Input attempts in a row that found no free input buffer. */
  var timeOutRetries = 0

  /** The extractor of [source]; one without data source for an empty source. */
  val extractor: MediaExtractor = source.createMediaExtractor() ?: MediaExtractor()

  private val trackIndex: Int = (0 until extractor.trackCount).firstOrNull {
    extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
  } ?: -1

  /** The format of the video track; without one, an empty format of unknown (-1 us) duration. */
  val currentFormat: VideoSource.FormatInfo =
    source.fetchFormatInfo() ?: VideoSource.FormatInfo(0, 0, 0, 0.0, -1000L, "")

  /** The codec, null while there is no video track or no valid surface. */
  var mediaDecoder: MediaCodec? = null
    private set

  private var surface: Surface? = null

  init {
    if (trackIndex >= 0) extractor.selectTrack(trackIndex)
  }

  /** Sets the output surface; a new surface is set on the running codec or the codec is started anew. */
  fun setSurface(surface: Surface?) = releaseLock.withLock {
    if (surface === this.surface || isReleased) return@withLock
    this.surface = surface
    val decoder = mediaDecoder
    if (decoder != null && surface != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      decoder.setOutputSurface(surface)
    } else {
      initDecoder()
    }
  }

  /** Releases the codec and starts a new one on the current surface, with all state reset. */
  fun initDecoder() = releaseLock.withLock {
    releaseCodec()
    seekTimingsInUs.clear()
    lastPresentationTimeInUs = -1L
    timeOutRetries = 0
    inputAvailable = true
    outputAvailable = true
    val surface = surface
    if (isReleased || trackIndex < 0 || surface == null || !surface.isValid) return@withLock
    val format = extractor.getTrackFormat(trackIndex)
    mediaDecoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!).also {
      it.configure(format, surface, null, 0)
      it.start()
    }
  }

  /** Moves the extractor to the sync sample at or before [timeUs] and flushes the codec. */
  fun seekTo(timeUs: Long) = releaseLock.withLock {
    if (isReleased) return@withLock
    extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
    mediaDecoder?.flush()
    lastPresentationTimeInUs = -1L
    inputAvailable = true
    outputAvailable = true
  }

  /**
   * Queues the next sample of the extractor into [decoder]. Returns 0 when the end of stream was
   * queued, 1 when a sample was queued and 3 when no input buffer became free in time.
   */
  fun queueInput(decoder: MediaCodec): Int {
    val index = decoder.dequeueInputBuffer(1_000)
    if (index < 0) return 3
    val buffer = decoder.getInputBuffer(index) ?: return 3
    val size = extractor.readSampleData(buffer, 0)
    return if (size < 0) {
      decoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
      0
    } else {
      decoder.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
      extractor.advance()
      1
    }
  }

  private fun releaseCodec() {
    mediaDecoder?.let {
      try {
        it.stop()
      } catch (e: IllegalStateException) {
      }
      it.release()
    }
    mediaDecoder = null
  }

  /** Releases the codec and the extractor; the decoder cannot be used afterwards. */
  fun release() = releaseLock.withLock {
    if (isReleased) return@withLock
    isReleased = true
    releaseCodec()
    extractor.release()
  }
}
