/*
 * Describes one audio input, which can be a raw resource, an asset URI or a general URI with
 * optional request headers, and opens it through MediaExtractor or MediaMetadataRetriever. Opening
 * an extractor scans the tracks for the first MIME type starting with "audio/" and stores that
 * track's FormatInfo in the lazy audioFormatInfo. It also records in hasAudioTrack and
 * validContainer whether the source opened and held audio, so hasAudio and isValidMediaFile can
 * answer later without reopening. Metadata and format info are computed on the first get. When
 * parceled, the source type ordinal, resource id, URI, headers and lazy format info are written
 * and read back in that same order.
 */
package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioFormat
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.RawRes
import app.license.AppContextHolder
import java.io.File
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import ly.img.android.pesdk.utils.BitmapResources
import ly.img.android.pesdk.utils.UriValidator
import ly.img.android.pesdk.utils.cacheUri
import ly.img.android.pesdk.utils.UriHelper.isAssetUri
import ly.img.android.pesdk.utils.UriHelper.isSupportedScheme
import ly.img.android.pesdk.utils.UriHelper.openAsset
import ly.img.android.pesdk.utils.UriHelper.resolvePath
import ly.img.android.pesdk.utils.UriHelper.takePermission
import media.getIntOr
import media.getLongOr
import media.mimeType
import media.setExtractorDataSource
import media.setOptionalInteger
import media.setRetrieverDataSource
import parcels.readLazyValue
import parcels.writeLazyValue
import pool.PoolRegistry
import app.settings.StateHandler
import app.editor2.GestureUtils.convertTimeUnits

@Keep
class AudioSource : Parcelable {

  private var cachedUri: Uri? = null
  /**
   * Passed to setDataSource for URI sources and written to the parcel as a count followed by
   * key/value string pairs.
   */
  private val headers = mutableMapOf<String, String>()
  /**
   * Null until createMediaExtractor has finished a scan, then true only if an audio track was
   * found. Once it is false, createMediaExtractor returns null without reopening the source,
   * unless sourceType is NONE.
   */
  private var hasAudioTrack: Boolean? = null
  /**
   * Null until an extractor or retriever has been set up. It is false if setting the data source
   * or scanning the tracks threw.
   */
  private var validContainer: Boolean? = null

  /**
   * Built on the first fetchMetadata call. When the file has no title tag, the title falls back to
   * uri.path, and then to the resource file name. So a URI source without a tag shows its path.
   */
  private val metadata = PoolRegistry.createLazyValue {
    if (sourceType != SOURCE_TYPE.NONE) {
      val readMetadata = { retriever: MediaMetadataRetriever ->
        val artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
        val cover = retriever.embeddedPicture?.let { byteArray ->
          BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        }
        val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
          ?: uri?.path
          ?: BitmapResources.getResourceFileName(resourceId)
        Metadata(
          artist, cover, title
        )
      }
      // Any exception from createMetadataRetriever propagates out of the lazy get.
      val retriever = createMetadataRetriever()
      // MediaMetadataRetriever is AutoCloseable only from SDK 29 on
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        retriever.use(readMetadata)
      } else {
        readMetadata(retriever)
      }
    } else {
      Metadata(null, null, "[NO-SOURCE]")
    }
  }

  /**
   * Filled here by a short-lived extractor that is released in finally, unless
   * createMediaExtractor already assigned value after finding a track. It stays null when
   * createMediaExtractor returns null.
   */
  private val audioFormatInfo = PoolRegistry.createLazyValue {
    createMediaExtractor()
      ?.let { extractor ->
        try {
          readFormatInfoFromHeader(extractor)
        } finally {
          extractor.release()
        }
      }
  }


  @Keep
  data class Metadata(
    val artist: String?,
    val cover: Bitmap?,
    val title: String
  ) {
    /**
     * Reads artist, cover and title in that order; a null title makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readParcelable(Bitmap::class.java.classLoader!!),
      parcel.readString()!!
    )
  }

  /**
   * Must read the fields in exactly the order writeToParcel writes them. The URI is passed through
   * resolvePath before it is stored.
   */
  @Keep
  constructor(parcel: Parcel) {
    // The stored ordinal indexes values(), so the order of the SOURCE_TYPE constants is part of
    // the parcel format.
    sourceType = SOURCE_TYPE.values()[parcel.readInt()]
    resourceId = parcel.readInt()
    uri = resolvePath(parcel.readParcelable(Uri::class.java.classLoader!!))
    val componentSize = parcel.readInt()
    if (componentSize > 0) {
      for (i in 0 until componentSize) {
        val key = parcel.readString()!!
        val value = parcel.readString()!!
        headers[key] = value
      }
    }
    // Restores the format info that was written, so it need not be extracted again.
    parcel.readLazyValue(
      audioFormatInfo,
      FormatInfo::class.java.classLoader!!
    )
  }

  @JvmField
  internal var resourceId: Int = 0
  /**
   * Set by every constructor, so it is initialised before any method reads it.
   */
  internal lateinit var sourceType: SOURCE_TYPE
  @JvmField
  internal var uri: Uri? = null

  /**
   * The resId constructor picks NONE when the id equals Resources.ID_NULL.
   */
  internal enum class SOURCE_TYPE {
    RESOURCE, ASSET, URI, NONE
  }

  fun hasResourceId(): Boolean {
    return sourceType == SOURCE_TYPE.RESOURCE
  }

  /**
   * Replaces uri with the result of cacheUri and does nothing when uri is null. sourceType is left
   * unchanged.
   */
  fun cacheUriIfNeeded(stateHandler: StateHandler) {
    uri = uri?.let { cacheUri(stateHandler, it) }
  }

  /**
   * Summary of one audio track. Built from a MediaFormat, it keeps that format in native. Rebuilt
   * from a parcel, it creates a new MediaFormat from the stored fields.
   */
  class FormatInfo constructor(
    val bitRate: Int,
    val mimeType: String,
    val sampleRate: Int,
    val bufferSize: Int,
    val trackIndex: Int,
    channelMask: Int?,
    val channelCount: Int,
    val durationInMicroseconds: Long,
    mediaFormat: MediaFormat?
  ) : Parcelable {

    /**
     * An explicit channel mask wins. Otherwise the mask is chosen from the count: for example, 2
     * channels gives CHANNEL_OUT_STEREO, and 9 or more give CHANNEL_OUT_DEFAULT.
     */
    val channelMode = channelMask ?: when (channelCount) {
      1 -> AudioFormat.CHANNEL_OUT_MONO
      2 -> AudioFormat.CHANNEL_OUT_STEREO
      3 -> 28 // stereo + front center
      4 -> AudioFormat.CHANNEL_OUT_QUAD
      5 -> 220 // quad + front center
      6 -> AudioFormat.CHANNEL_OUT_5POINT1
      7 -> 1276 // 5.1 + back center
      8 -> CHANNEL_OUT_7POINT1_SURROUND
      else -> AudioFormat.CHANNEL_OUT_DEFAULT
    }

    val durationInSeconds = convertTimeUnits(
      durationInMicroseconds,
      TimeUnit.MICROSECONDS,
      TimeUnit.SECONDS
    ).toInt()

    val durationInNanoseconds = convertTimeUnits(
      durationInMicroseconds,
      TimeUnit.MICROSECONDS,
      TimeUnit.NANOSECONDS
    )

    /**
     * Only the parcel path reaches this branch, because parseFormatInfo always passes the original
     * format.
     */
    val native = mediaFormat ?: run {
      MediaFormat.createAudioFormat(
        mimeType,
        sampleRate,
        channelCount
      ).also { format ->
        format.setLong(MediaFormat.KEY_DURATION, durationInMicroseconds)
        // Optional field:
        format.setOptionalInteger(MediaFormat.KEY_BIT_RATE, bitRate)
        // bufferSize holds twice KEY_MAX_INPUT_SIZE (see parseFormatInfo), so halving it restores
        // the value: 65536 becomes 32768.
        format.setOptionalInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize / 2)
        format.setOptionalInteger(MediaFormat.KEY_CHANNEL_MASK, channelMode)
      }
    }

    /**
     * channelMode is written rather than the constructor's mask, so after a round trip channelMask
     * is never null and the derived mode is reused as is.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
      writeInt(bitRate)
      writeString(mimeType)
      writeInt(sampleRate)
      writeInt(bufferSize)
      writeInt(trackIndex)
      writeInt(channelMode)
      writeInt(channelCount)
      writeLong(durationInMicroseconds)
    }

    override fun describeContents(): Int {
      return 0
    }

    /**
     * Passing mediaFormat as null makes native be rebuilt from the fields read here.
     */
    constructor(parcel: Parcel) : this(
      bitRate = parcel.readInt(),
      mimeType = parcel.readString()!!,
      sampleRate = parcel.readInt(),
      bufferSize = parcel.readInt(),
      trackIndex = parcel.readInt(),
      channelMask = parcel.readInt(),
      channelCount = parcel.readInt(),
      durationInMicroseconds = parcel.readLong(),
      mediaFormat = null
    )

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<FormatInfo> {
        override fun newArray(size: Int) = arrayOfNulls<FormatInfo>(size)
        override fun createFromParcel(source: Parcel): FormatInfo {
          return FormatInfo(source)
        }
      }
    }
  }

  override fun describeContents() = 0

  /**
   * Compares only resourceId and uri; headers, sourceType and the cached flags are ignored.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AudioSource) return false
    if (resourceId != other.resourceId) return false
    if (uri != other.uri) return false
    return true
  }

  /**
   * Can open an extractor on first use, and yields null when no audio track is found.
   */
  fun fetchFormatInfo() = audioFormatInfo.get()

  fun fetchMetadata() = metadata.get()


  /**
   * Uses the same two fields as equals, so equal objects hash alike.
   */
  override fun hashCode(): Int {
    var result = resourceId
    result = 31 * result + (uri?.hashCode() ?: 0)
    return result
  }

  /**
   * Calls createMediaExtractor only for its effect on hasAudioTrack and releases the extractor at
   * once. Later calls read the cached flag, and an exception from the first call propagates.
   */
  fun hasAudio(): Boolean {
    if (hasAudioTrack == null) {
      createMediaExtractor()?.apply {
        release()
      }
    }
    return hasAudioTrack ?: false
  }

  /**
   * An exception from createMediaExtractor propagates instead of yielding false.
   */
  fun isValidMediaFile(): Boolean {
    if (validContainer == null) {
      createMediaExtractor()?.release()
    }

    return validContainer ?: false
  }


  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(sourceType.ordinal)
    parcel.writeInt(resourceId)
    val uri = uri
    // Called on the URI before it is written to the parcel.
    takePermission(uri)
    parcel.writeParcelable(uri, flags)
    parcel.writeInt(headers.size)
    headers.forEach { (key, value) ->
      parcel.writeString(key)
      parcel.writeString(value)
    }
    parcel.writeLazyValue(audioFormatInfo, flags)
  }

  /**
   * Returns an extractor with its first audio track selected, which the caller must release. It
   * returns null when the source has no audio track.
   */
  fun createMediaExtractor(): MediaExtractor? {
    uri = uri?.also {
      UriValidator.validate(it)
    }

    if (hasAudioTrack == false && sourceType != SOURCE_TYPE.NONE) {
      return null
    }

    val extractor = MediaExtractor()
    var foundAudioTrack = false
    try {
      when (sourceType) {
        SOURCE_TYPE.RESOURCE -> extractor.setExtractorDataSource(
          resources.openRawResourceFd(this@AudioSource.resourceId)
        )
        SOURCE_TYPE.ASSET -> uri?.let { uri ->
          openAsset(uri)?.let { extractor.setExtractorDataSource(it) }
        }
        // For Uri.EMPTY no data source is set and the scan below is skipped. The result is null,
        // with validContainer true and hasAudioTrack false.
        SOURCE_TYPE.URI -> when(uri) {
          Uri.EMPTY -> {

          }
          else -> extractor.setDataSource(AppContextHolder.getAppContext(), uri!!, headers)
        }
        SOURCE_TYPE.NONE -> {
          // The catch below sets validContainer to false and rethrows this.
          throw RuntimeException("Invalid SOURCE_TYPE. Should not happen")
        }
      }

      if (uri != Uri.EMPTY) {
        for (i in 0 until extractor.trackCount) {
          val format = extractor.getTrackFormat(i)
          val mime = format.getString(MediaFormat.KEY_MIME)
          if (mime != null && mime.startsWith("audio/")) {
            extractor.selectTrack(i)
            // Stores the info directly, so a later fetchFormatInfo does not open its own
            // extractor.
            audioFormatInfo.value = parseFormatInfo(format, i)
            foundAudioTrack = true
            break
          }
        }
      }

      validContainer = true
    } catch (ex: Exception) {
      validContainer = false
      throw ex
    }
    // Reached only without an exception; a throw leaves hasAudioTrack as it was.
    hasAudioTrack = foundAudioTrack
    if (!foundAudioTrack) {
      extractor.release()
      return null
    }
    return extractor
  }

  /**
   * The caller owns the returned retriever. A NONE source gets a retriever with no data source
   * set, and validContainer still becomes true.
   */
  fun createMetadataRetriever(): MediaMetadataRetriever {
    val retriever = MediaMetadataRetriever()
    uri = uri?.also {
      UriValidator.validate(it)
    }
    try {
      when (sourceType) {
        SOURCE_TYPE.URI -> {
          // URIs that isSupportedScheme rejects use the context overload. Supported ones, and a
          // null uri, use the string-and-headers overload.
          if (uri != null && !isSupportedScheme(uri!!)) {
            retriever.setDataSource(AppContextHolder.getAppContext(), uri!!)
          } else {
            retriever.setDataSource(uri?.toString(), headers)
          }
        }
        SOURCE_TYPE.ASSET -> uri?.let { uri ->
          openAsset(uri)?.let {
            retriever.setRetrieverDataSource(it)
          }
        }
        SOURCE_TYPE.RESOURCE -> retriever.setRetrieverDataSource(
          resources.openRawResourceFd(this@AudioSource.resourceId)
        )
        SOURCE_TYPE.NONE -> {
        }
      }
      validContainer = true
    } catch (ex: Exception) {
      validContainer = false
      throw ex
    }
    return retriever
  }


  companion object {
    @JvmField
    val PCM_BYTE_ORDER: ByteOrder = ByteOrder.LITTLE_ENDIAN

    private const val CHANNEL_OUT_7POINT1_SURROUND = 6396
    private const val CHANNEL_OUT_SIDE_LEFT = 0x0800
    private const val CHANNEL_OUT_SIDE_RIGHT = 0x1000
    private const val CHANNEL_OUT_5POINT1_SIDE = 6204
    /**
     * Read as the bit rate when KEY_BIT_RATE is absent.
     */
    private const val KEY_MAX_BITRATE = "max-bitrate"

    @JvmField
    val CREATOR = object : Parcelable.Creator<AudioSource> {
      override fun newArray(size: Int) = arrayOfNulls<AudioSource>(size)
      override fun createFromParcel(source: Parcel): AudioSource {
        return AudioSource(source)
      }
    }

    /**
     * Create an AudioSource from a raw resource of your application. <br>
     * You can use it as following:<br>
     * `AudioSource.create(R.raw.my_audio)`
     *
     * @param resId raw resource id
     * @return An AudioSource object
     */
    @JvmStatic
    fun create(@RawRes resId: Int): AudioSource {
      return AudioSource(resId)
    }

    @JvmOverloads
    @JvmStatic
    fun create(uri: Uri, headers: Map<String, String>? = null): AudioSource {
      return AudioSource(uri, headers)
    }

    /**
     * Create an AudioSource from a file<br />
     * You can use it as following:<br>
     * `AudioSource.create(myFile)`
     *
     * @param file the File
     * @return An AudioSource object
     */
    @JvmStatic
    fun create(file: File): AudioSource {
      return AudioSource(
        Uri.fromFile(file)
      )
    }

    /**
     * Create an AudioSource from a VideoSource<br />
     * You can use it as following:<br />
     * `AudioSource.create(myVideoSource)`
     *
     * @param videoSource the Video
     * @return An AudioSource object
     */
    @JvmStatic
    fun create(videoSource: VideoSource): AudioSource {
      // Copies only the resource id or the URI. A video without a resource id must have a non-null
      // uri, or the !! throws.
      return if (videoSource.hasResourceId()) {
        AudioSource(videoSource.resourceId)
      } else {
        AudioSource(videoSource.uri!!)
      }
    }

    /**
     * Looked up again from the app context on each access.
     */
    private val resources: Resources get() = AppContextHolder.getAppResource()

    /**
     * Returns info for the first audio track without selecting it, or null if there is none.
     */
    fun readFormatInfoFromHeader(extractor: MediaExtractor): FormatInfo? {
      for (i in 0 until extractor.trackCount) {
        val format = extractor.getTrackFormat(i)
        val mime = format.getString(MediaFormat.KEY_MIME)
        if (mime != null && mime.startsWith("audio/")) {
          return parseFormatInfo(format, i)
        }
      }

      return null
    }

    /**
     * Missing keys take defaults: bit rate 128000, sample rate 44100, max input size 32768 (so
     * bufferSize is 65536), one channel and duration 0. The index i is kept as trackIndex.
     */
    fun parseFormatInfo(audioFormat: MediaFormat, i: Int): FormatInfo {
      val bitRate: Int = if (audioFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
        audioFormat.getInteger(MediaFormat.KEY_BIT_RATE)
      } else if (audioFormat.containsKey(KEY_MAX_BITRATE)) {
        audioFormat.getInteger(KEY_MAX_BITRATE)
      } else 128000
      val mimeType: String = audioFormat.mimeType
      val sampleRate: Int =
        audioFormat.getIntOr(MediaFormat.KEY_SAMPLE_RATE, 44100)
      val bufferSize: Int =
        audioFormat.getIntOr(MediaFormat.KEY_MAX_INPUT_SIZE, 32768) * 2

      val channelMask: Int? = if (audioFormat.containsKey(MediaFormat.KEY_CHANNEL_MASK)) {
        audioFormat.getInteger(MediaFormat.KEY_CHANNEL_MASK)
      } else null

      val channelCount = audioFormat.getIntOr(MediaFormat.KEY_CHANNEL_COUNT, 1)
      val durationInMicroseconds = audioFormat.getLongOr(MediaFormat.KEY_DURATION, 0L)
      return FormatInfo(
        bitRate = bitRate,
        mimeType = mimeType,
        sampleRate = sampleRate,
        bufferSize = bufferSize,
        trackIndex = i,
        channelMask = channelMask,
        channelCount = channelCount,
        durationInMicroseconds = durationInMicroseconds,
        mediaFormat = audioFormat
      )
    }
  }

  /**
   * Asset URIs are detected here so that the extractor and retriever open them through openAsset
   * rather than the URI data-source path.
   */
  private constructor(uri: Uri, headers: Map<String, String>? = null) {
    sourceType = if(isAssetUri(uri)) {
      SOURCE_TYPE.ASSET
    } else {
      SOURCE_TYPE.URI
    }
    this.uri = uri

    if(headers != null) {
      this.headers.putAll(headers)
    }

   }

  private constructor(@RawRes resId: Int) {
    resourceId = resId
    // NONE makes createMediaExtractor throw and gives the metadata a fixed placeholder title.
    sourceType = if (resId == Resources.ID_NULL) SOURCE_TYPE.NONE else SOURCE_TYPE.RESOURCE
  }

}
