package ly.img.android.pesdk.backend.decoder.video

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.transform.MultiRect
import app.transform.Releasable
import gl.EditorContext
import app.gl.PixelBuffer
import app.gltexture.BitmapData
import app.gltexture.FrameOwner
import util.DensityUtils
import java.io.Closeable
import java.util.LinkedList
import java.util.TreeMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.utils.BitmapResources
import ly.img.android.pesdk.utils.SharedBufferCache
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Use this singleton to get a thumbnail Request of a video. So you don't need to implement you own
 * frame extractor.
 *
 * The requests of one video source are processed in the order of their time, starting at the
 * current position of the decoder.
 *
 * If you don't need it any more just call the [release] function.
 */
class VideoThumbnailGenerator private constructor() : Releasable {
  private val requestLock = ReentrantLock(true)

  private val processRequests: (Message) -> Boolean = processRequests@{

    while (true) {
      // Only the first source is processed until its map is empty, so sources are served in the
      // order they were first added.
      val requestPerSource = requestLock.withLock {
        requestsPerSource.firstOrNull() // TreeMap<timeNano, FrameRequest>
      } ?: break

      while (true) {
        // If no capture can be created, the handler stops and the pending requests stay queued
        // until the next triggerProcessing.
        val frameGlCapture = getCaptureInstance() ?: return@processRequests false
        val frameRequest: Map.Entry<Long, FrameRequest> = requestLock.withLock {
          // Taking the first request at or after the decoder's current presentation time lets
          // decoding run forward without seeking back. Only when no request lies ahead does it
          // wrap to the earliest one. A null here means this source has no requests left.
          requestPerSource.ceilingEntry(frameGlCapture.presentationTimeInNano) ?: requestPerSource.firstEntry()
        } ?: break

        val frameRequestValue = frameRequest.value

        // Canceled requests skip decoding but still get NOTHING_BITMAP and are removed from the
        // queue. A null thumbnail also becomes NOTHING_BITMAP.
        val result = (if (!frameRequestValue.canceled) {
          frameGlCapture.getThumbnail(
              frameRequestValue.videoSource,
              frameRequestValue.timeInNanoseconds,
              frameRequestValue.width,
              frameRequestValue.height
          )
        } else null) ?: BitmapResources.transparentBitmap

        requestLock.withLock {
          frameRequestValue.result = result
          requestPerSource.remove(frameRequestValue.timeInNanoseconds)
          if(requestPerSource.isEmpty()) {
            // Dropping emptied maps is what ends the outer loop: an empty map would stay first in
            // the list, the inner loop would break at once, and the outer loop would spin forever.
            requestsPerSource.remove(requestPerSource)
          }
        }


        // The cancel flag is checked again here because it can change between decoding and this
        // point.
        if (!frameRequestValue.canceled) {
          frameRequestValue.triggerCallback()
        }
      }
    }
    false
  }

  private var requestsPerSource: LinkedList<TreeMap<Long, FrameRequest>> =
      LinkedList<TreeMap<Long, FrameRequest>>()

  private var frameProcessorThread: HandlerThread
  private var frameProcessorHandler: Handler? = null

  private val captureCacheLock = ReentrantLock()
  private var captureReference =
      SharedBufferCache<GlVideoCapture> { it.releaseGlContext() }

  init {
    frameProcessorThread = HandlerThread("video decoder")
    frameProcessorThread.start()
    frameProcessorHandler = Handler(frameProcessorThread.looper, processRequests)
  }

  private fun getCaptureInstance(): GlVideoCapture? {
    return captureCacheLock.withLock {
      val accessor = captureReference.entry
      accessor.inUse = true
      val cache = accessor.cache
      var capture = cache.value
      if (capture == null) {
        if (capture != null) {
          cache.onRelease?.invoke(capture)
        }
        // The capture is created on the render thread. If runSync returns null, null is returned
        // and processing stops.
        capture = ThreadUtils.getGlRender().runSync { GlVideoCapture() } ?: return null
        accessor.cache.value = capture
      }
      capture
    }
  }

  private fun triggerProcessing() {
    frameProcessorHandler?.also {
      // Only one message is ever queued, because a single pass drains every queued source.
      if (!it.hasMessages(0)) {
        it.sendEmptyMessage(0)
      }
    }
  }

  /**
   * Gives this generator back to the shared singleton reference.
   */
  override fun close() {
    release()
  }

  /**
   * Releases the cached video capture when this object is garbage collected.
   * */
  fun finalize() {
    internalRelease()
  }

  internal fun internalRelease() {
    captureReference.release()
    frameProcessorThread.quit()
  }


  /**
   * Gives this generator back to the shared singleton reference.
   */
  override fun release() {
    singletonReference.recycle()
  }

  /**
   * Add a thumbnail Request to the queue.
   *
   * @param videoSource the video source to extract the thumbnail from.
   * @param timeInNanoseconds the video time in nanoseconds where the thumbnail should be extracted
   * @param width the max width of the result bitmap in pixel
   * @param height the max height of the result bitmap in pixel
   * @param callback the callback that will be triggered if the result for the request is available
   * @return a thumbnail Request object that have the result of the thumbnail and is equality check able.
   */
  fun requestThumbnail(
      videoSource: VideoSource,
      timeInNanoseconds: Long,
      width: Int,
      height: Int,
      callback: (FrameRequest) -> Unit
  ) = requestThumbnail(videoSource, timeInNanoseconds, width, height, 0, callback)

  /**
   * Add a thumbnail Request to the queue.
   *
   * @param videoSource the video source to extract the thumbnail from.
   * @param timeInNanoseconds the video time in nanoseconds where the thumbnail should be extracted
   * @param width the max width and height of the result bitmap in pixel
   * @param callback the callback that will be triggered if the result for the request is available
   * @return a thumbnail Request object that have the result of the thumbnail and is equality check able.
   */
  fun requestThumbnail(
      videoSource: VideoSource,
      timeInNanoseconds: Long,
      width: Int,
      callback: (FrameRequest) -> Unit
  ) = requestThumbnail(videoSource, timeInNanoseconds, width, width, 0, callback)

  /**
   * Add a thumbnail Request to the queue.
   *
   * @param videoSource the video source to extract the thumbnail from.
   * @param timeInNanoseconds the video time in nanoseconds where the thumbnail should be extracted
   * @param callback the callback that will be triggered if the result for the request is available
   * @return a thumbnail Request object that have the result of the thumbnail and is equality check able.
   */
  fun requestThumbnail(
      videoSource: VideoSource,
      timeInNanoseconds: Long,
      callback: (FrameRequest) -> Unit
  ) = requestThumbnail(videoSource, timeInNanoseconds, 512, 512, 0, callback)

  /**
   * Add a thumbnail Request to the queue.
   *
   * @param videoSource the video source to extract the thumbnail from.
   * @param timeInNanoseconds the video time in nanoseconds where the thumbnail should be extracted
   * @param width the max width of the result bitmap in pixel
   * @param height the max height of the result bitmap in pixel
   * @param payload use this value of this if you want to give this FrameRequest an additional access
   * @param callback the callback that will be triggered if the result for the request is available
   * @return a thumbnail Request object that have the result of the thumbnail and is equality check able.
   */
  fun requestThumbnail(
      videoSource: VideoSource,
      timeInNanoseconds: Long,
      width: Int = 512,
      height: Int = width,
      payload: Long = 0L,
      callback: (FrameRequest) -> Unit
  ): Closeable {
    return FrameRequest(videoSource, timeInNanoseconds, width, height, callback, payload = payload).also {
      requestThumbnail(it)
    }
  }

  /**
   * Add a thumbnail Request to the queue.
   *
   * @param request the frame request object that will processed.
   * If you use the FrameRequest callback this callback will be triggered too.
   */
  fun requestThumbnail(request: FrameRequest) {
    requestLock.withLock {
      // A source is matched by the source of its first queued request. A new source gets a new map
      // at the end of the list.
      val frameRequestTreeMap = requestsPerSource.find {
        it.firstEntry()?.value?.videoSource == request.videoSource
      } ?: TreeMap<Long, FrameRequest>().also { requestsPerSource.add(it) }

      // A request for the same source and time takes over the map slot. If the callbacks differ,
      // the replaced request is linked to the new one through pairRequest.
      val oldRequest = frameRequestTreeMap.put(
          request.timeInNanoseconds,
          request
      )

      if (oldRequest != null) {
        // Pair with the new request if it has a different callback
        if (oldRequest.callback != request.callback) {
          request.pairRequest = oldRequest
        } else {
          oldRequest.canceled = false
        }
      }
    }
    triggerProcessing()
  }


  /**
   * A [FrameRequest] represent a thumbnail Request to the [VideoThumbnailGenerator].
   * It will be processed in the background and as soon so the bitmap of the thumbnail will be
   * available a callback with this object will be triggered.
   * @param videoSource the video source to extract the thumbnail from.
   * @param timeInNanoseconds the video time in nanoseconds where the thumbnail should be extracted
   * @param ownWidth the max width of the result bitmap in pixel
   * @param ownHeight the max height of the result bitmap in pixel
   * @param payload use this value of this if you want to give this FrameRequest an additional access
   * @param callback the callback that will be triggered if the result for the request is available
   */
  class FrameRequest(
      val videoSource: VideoSource,
      val timeInNanoseconds: Long,
      private val ownWidth: Int,
      private val ownHeight: Int,
      internal var callback: ((FrameRequest) -> Unit)?,
      internal var pairRequest: FrameRequest? = null,
      var payload: Long = 0L
  ) : Closeable {

    /**
     * The result will be [BitmapResources.transparentBitmap] until the result bitmap will be set automatically.
     */
    var result: Bitmap = BitmapResources.transparentBitmap
      set(value) {
        field = value
        // Forwarding keeps the paired request's result identical to this one.
        pairRequest?.result = value
      }

    /**
     * returns the paired width if this request is canceled, else the highest value from this own width and the paired one
     */
    val width: Int get() = pairRequest?.let {
      // For example, with own 256 and paired 512, the width is 512 if not canceled. If canceled,
      // it is the paired width alone, even if that is smaller.
      if (canceled) it.width else maxOf(it.width, ownWidth)
    } ?: ownWidth

    /**
     * returns the paired height if this request is canceled, else the highest value from this own height and the paired one
     */
    val height: Int get() = pairRequest?.let {
      if (canceled) it.height else maxOf(it.height, ownHeight)
    } ?: ownHeight


    /**
     * returns true if there is a paired request and both are canceled or a paired one doesn't exists and the own canceled.
     */
    var canceled = false
      get() = pairRequest?.run { canceled && field } ?: field

    /**
     * Equality uses only source and time, the same identity as the per-source map key. Size,
     * callback and payload are ignored.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as FrameRequest

      if (videoSource != other.videoSource) return false
      if (timeInNanoseconds != other.timeInNanoseconds) return false

      return true
    }

    override fun hashCode(): Int {
      var result = videoSource.hashCode()
      result = 31 * result + timeInNanoseconds.hashCode()
      return result
    }

    internal fun triggerCallback() {
      // The paired request is notified before this one.
      pairRequest?.triggerCallback()

      if (!canceled) {
        // The callback is cleared after its single invocation.
        callback!!.invoke(this)
        callback = null
      }
    }

    override fun close() {
      canceled = true
    }
  }

  inner class GlVideoCapture : EditorContext() {
    private var currentVideoSource: VideoSource? = null
    private val bufferCache = SharedBufferCache<PixelBuffer>()
    private val videoTexture = FrameOwner().also {
      it.setBehave(
          GLES20.GL_LINEAR, GLES20.GL_LINEAR,
          GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE
      )
    }
    private val copyTexture = BitmapData(1, 1).also {
      it.setBehave(
          GLES20.GL_LINEAR, GLES20.GL_LINEAR,
          GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE
      )
    }

    private var isNotReleased = true
    private val releaseLock = ReentrantLock(true)

    fun ensureSource(source: VideoSource) = releaseLock.withLock {
      if (isNotReleased) {
        currentVideoSource = source
        videoTexture.setVideoSource(source)
      }
    }

    /**
     * All GL work runs on the render thread. The release lock stops a draw after onRelease, which
     * then yields null.
     */
    fun getBitmap(width: Int, height: Int): Bitmap? = ThreadUtils.getGlRender().runSync {
      releaseLock.withLock {
        if (isNotReleased) {

          val size = intArrayOf(videoTexture.width, videoTexture.height)

          // The smaller of the two ratios wins, so one side matches its bound and the other may
          // exceed it. For example, 1920x1080 into 512x512 gives sizeX 3.75 and sizeY 2.11, so the
          // height becomes 512 and the width round(1920*512/1080) = 910. The maxOf(…, 1f) guard
          // avoids dividing by zero for a bound of 0.
          if (size[0] > width || size[1] > height) {
            val sizeX = size[0] / maxOf(width.toFloat(), 1f)
            val sizeY = size[1] / maxOf(height.toFloat(), 1f)

            if (sizeX <= sizeY) {
              val sourceWidth = size[0]
              size[0] = width
              size[1] = DensityUtils.roundToInt((size[1] * size[0]).toDouble() / sourceWidth)
            } else {
              val sourceHeight = size[1]
              size[1] = height
              size[0] = DensityUtils.roundToInt((size[0] * size[1]).toDouble() / sourceHeight)
            }
          }

          val rectWidth: Int
          val rectHeight: Int
          // For a rotation of 90 or 270 degrees, the target size and the source rect both use
          // swapped dimensions.
          if (videoTexture.rotation % 180 != 0) {
            copyTexture.setSize(size[1], size[0])
            rectWidth = videoTexture.height
            rectHeight = videoTexture.width
          } else {
            copyTexture.setSize(size[0], size[1])
            rectWidth = videoTexture.width
            rectHeight = videoTexture.height
          }

          val rect = MultiRect.obtainSetInt(0, 0, rectWidth, rectHeight)

          copyTexture.drawTexture(videoTexture, rect, 0, 0, true, Color.BLACK)
          // The rect is recycled only after the draw has used it.
          rect.recycle()

          copyTexture.readPixels(bufferCache).fillBitmap(null)
        } else {
          null
        }
      }

    }

    val presentationTimeInNano: Long get() = videoTexture.presentationTime

    fun getThumbnail(
        source: VideoSource,
        timeInNanoseconds: Long,
        width: Int,
        height: Int
    ): Bitmap? {
      ensureSource(source)

      waitForNextFame(timeInNanoseconds)
      var bitmap = getBitmap(width, height)

      // If currentVideoSource differs from the requested source while the capture is not released,
      // the capture is retried. An Exception from the retry yields null.
      if (isNotReleased && source != currentVideoSource) {
        bitmap = null
        try {
          bitmap = getThumbnail(source, timeInNanoseconds, width, height)
        } catch (exception: Exception) {
        }
      }

      return bitmap
    }

    fun waitForNextFame(timeInNanoseconds: Long) = releaseLock.withLock {
      if (isNotReleased) {
        videoTexture.seekToFrame(timeInNanoseconds)
      }
    }

    override fun onRelease() {

      // The flag is cleared first, under releaseLock, so that seeking, source changes and drawing
      // become no-ops. The lock order here is releaseLock, then captureCacheLock.
      releaseLock.withLock {
        isNotReleased = false
        captureCacheLock.withLock {
          captureReference.release()
        }
        videoTexture.releaseGlContext()
        copyTexture.releaseGlContext()
      }
    }
  }

  companion object {
    private val singletonReference = SingletonReference<VideoThumbnailGenerator>(
        release = VideoThumbnailGenerator::internalRelease
    ) { VideoThumbnailGenerator() }

    /**
     * Every acquire must be matched by a release or close so the shared reference count reaches
     * zero.
     */
    fun acquire(): VideoThumbnailGenerator {
      singletonReference.retain()
      return singletonReference.value
    }
  }
}
