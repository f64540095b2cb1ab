package ly.img.android.pesdk.backend.decoder

import android.content.ContentResolver
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.RawRes
import app.license.AppContextHolder
import app.state.ImageSize
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * A video, given by a uri or a raw resource, with the format of its first video track read on
 * first use.
 */
@Keep
class VideoSource private constructor(
  val sourceType: SOURCE_TYPE,
  @RawRes val resourceId: Int,
  val uri: Uri?,
) : Parcelable {

  enum class SOURCE_TYPE {
    EMPTY,
    URI,
    RESOURCE,
  }

  /**
   * The format of the video track: size in pixels before [rotation], frame rate, duration.
   */
  class FormatInfo(
    val width: Int,
    val height: Int,
    val rotation: Int,
    val frameRate: Double,
    val durationInNano: Long,
    val mimeType: String,
  ) {
    /** The size as shown, width and height swapped for a quarter or three-quarter turn. */
    val rotatedSize: ImageSize
      get() = if (rotation % 180 == 0) ImageSize(width, height, rotation) else ImageSize(height, width, rotation)

    val durationInSeconds: Double
      get() = durationInNano / 1_000_000_000.0

    val durationInUs: Long
      get() = durationInNano / 1000
  }

  private var formatInfo: FormatInfo? = null
  private var formatRead = false

  fun hasResourceId() = resourceId != 0

  /** The source as a uri; a resource is given as android.resource://package/id. */
  fun getSourceAsUri(): Uri = when (sourceType) {
    SOURCE_TYPE.RESOURCE -> Uri.parse(
      ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppContextHolder.getAppContext().packageName + "/" + resourceId
    )
    SOURCE_TYPE.URI -> uri!!
    SOURCE_TYPE.EMPTY -> Uri.EMPTY
  }

  /** The first frame of the video, as an image. */
  fun getThumbnailImageSource(): ImageSource = ImageSource.create(this)

  /** An extractor with this video as its data source; null for an empty source. */
  fun createMediaExtractor(): MediaExtractor? {
    val extractor = MediaExtractor()
    when (sourceType) {
      SOURCE_TYPE.EMPTY -> {
        extractor.release()
        return null
      }
      SOURCE_TYPE.RESOURCE -> AppContextHolder.getAppContext().resources.openRawResourceFd(resourceId).use {
        extractor.setDataSource(it.fileDescriptor, it.startOffset, it.length)
      }
      SOURCE_TYPE.URI -> extractor.setDataSource(AppContextHolder.getAppContext(), uri!!, null)
    }
    return extractor
  }

  /** The format of the first video track, or null when the source has none or cannot be read. */
  @Synchronized
  fun fetchFormatInfo(): FormatInfo? {
    if (!formatRead) {
      formatRead = true
      formatInfo = try {
        createMediaExtractor()?.let { extractor ->
          try {
            (0 until extractor.trackCount).asSequence().map { extractor.getTrackFormat(it) }
              .firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }
              ?.let { parseFormatInfo(it) }
          } finally {
            extractor.release()
          }
        }
      } catch (e: Exception) {
        null
      }
    }
    return formatInfo
  }

  /** The bit rate of the first video track in bits per second, or null when the container does not give it. */
  fun fetchBitrate(): Int? = try {
    createMediaExtractor()?.let { extractor ->
      try {
        (0 until extractor.trackCount).asSequence().map { extractor.getTrackFormat(it) }
          .firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }
          ?.takeIf { it.containsKey(MediaFormat.KEY_BIT_RATE) }?.getInteger(MediaFormat.KEY_BIT_RATE)
      } finally {
        extractor.release()
      }
    }
  } catch (e: Exception) {
    null
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VideoSource) return false
    return sourceType == other.sourceType && resourceId == other.resourceId && uri == other.uri
  }

  override fun hashCode(): Int {
    var result = resourceId
    result = 31 * result + (uri?.hashCode() ?: 0)
    return result
  }

  override fun toString() = "VideoSource(sourceType=$sourceType, resourceId=$resourceId, uri=$uri)"

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(sourceType.ordinal)
    parcel.writeInt(resourceId)
    parcel.writeParcelable(uri, flags)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<VideoSource> {
      override fun createFromParcel(parcel: Parcel) = VideoSource(
        SOURCE_TYPE.values()[parcel.readInt()],
        parcel.readInt(),
        parcel.readParcelable(Uri::class.java.classLoader)
      )

      override fun newArray(size: Int) = arrayOfNulls<VideoSource>(size)
    }

    /** A video given by a uri; Uri.EMPTY gives an empty source. */
    @JvmStatic
    fun create(uri: Uri): VideoSource =
      if (uri == Uri.EMPTY) VideoSource(SOURCE_TYPE.EMPTY, 0, null) else VideoSource(SOURCE_TYPE.URI, 0, uri)

    /** A video given by a raw resource. */
    @JvmStatic
    fun create(@RawRes resourceId: Int): VideoSource = VideoSource(SOURCE_TYPE.RESOURCE, resourceId, null)

    /** The duration of [frames] frames at [frameRate] frames per second, in nanoseconds. */
    @JvmStatic
    fun framesDurationInNano(frames: Int, frameRate: Double): Long = (frames * 1_000_000_000.0 / frameRate).roundToLong()

    /** The number of whole frames at [frameRate] that fit into [durationInNano]. */
    @JvmStatic
    fun durationInNanoToFrame(durationInNano: Long, frameRate: Double): Int = (durationInNano * frameRate / 1_000_000_000.0).toInt()

    /** [time] rounded to the start of the nearest frame at [frameRate]. */
    @JvmStatic
    fun durationSnapToFrame(time: Long, frameRate: Double): Long =
      framesDurationInNano((time * frameRate / 1_000_000_000.0).roundToInt(), frameRate)

    private fun parseFormatInfo(format: MediaFormat): FormatInfo {
      val frameRate = if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
        // The key is an integer in most containers and a float in some.
        try {
          format.getInteger(MediaFormat.KEY_FRAME_RATE).toDouble()
        } catch (e: ClassCastException) {
          format.getFloat(MediaFormat.KEY_FRAME_RATE).toDouble()
        }
      } else 30.0
      return FormatInfo(
        width = format.getInteger(MediaFormat.KEY_WIDTH),
        height = format.getInteger(MediaFormat.KEY_HEIGHT),
        rotation = if (format.containsKey(MediaFormat.KEY_ROTATION)) format.getInteger(MediaFormat.KEY_ROTATION) else 0,
        frameRate = frameRate,
        durationInNano = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) * 1000L else 0L,
        mimeType = format.getString(MediaFormat.KEY_MIME) ?: "",
      )
    }
  }
}
