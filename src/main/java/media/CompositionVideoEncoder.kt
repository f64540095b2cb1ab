/*
 * Turns rendered composition frames into an H.264 MP4 with optional AAC audio, acting as a
 * VideoEncoder. start makes an EGL window surface over the codec's input surface current on the
 * caller's GL context. queueTexture draws each frame there with a small shader, stamps its time,
 * swaps, and moves the audio decoder up to the same point. Reaching endTimeNs signals end of input
 * to both tracks; nextTimestamp then polls until both report their input done, and finish tears
 * down the threads, codecs, EGL surface and muxer in that order.
 */
package media

import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.view.Surface
import app.gltexture.ImageData
import app.media.AudioEncodingTrack
import app.media.MediaSourceTrack
import app.media.MuxerWriter
import app.settings.StateHandler
import audio.AudioEncoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import media.codec.VideoCodecSelector

/**
 * Encodes the rendered frames of the composition between [startTimeNs] and [endTimeNs] into
 * [outputUri], and, unless [mute], the mixed audio of the composition. The frames are drawn on the
 * GL thread of the saver into the input surface of the video codec; the i-th queued frame without
 * a time lies i / [frameRate] s after the start.
 */
class CompositionVideoEncoder(
  val stateHandler: StateHandler,
  val outputUri: Uri,
  val width: Int,
  val height: Int,
  val frameRate: Int,
  val bitRate: Int,
  val mimeType: String,
  val startTimeNs: Long,
  val endTimeNs: Long,
  val iFrameInterval: Int,
  val mute: Boolean,
  val allowOrientationMatrixMetadata: Boolean,
) : VideoEncoder {

  /**
   * The video and audio tracks share one muxer, and finish releases it last, after both tracks
   * stop writing.
   */
  private val muxer = MuxerWriter(outputUri, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

  // A rotated session is tried only when the player may read the orientation from the metadata.
  // The codec encodes AVC; [mimeType] is the container's type.
  private val session = VideoCodecSelector.createBestSession(
    width, height, bitRate, frameRate, iFrameInterval, "video/avc", allowOrientationMatrixMetadata
  )

  private val videoTrack = MediaSourceTrack(muxer, session.codec, startTimeNs, endTimeNs, null)

  /**
   * MediaCodec requires the input surface before the codec is started, and start2 runs only later,
   * in start.
   */
  private val inputSurface: Surface = session.codec.createInputSurface()

  private val audioTrack: AudioEncodingTrack? = if (mute) null else AudioEncodingTrack(
    stateHandler, muxer,
    AudioEncoder(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2).also {
      // AAC at 44.1 kHz, 2 channels, 128 kbit/s.
      it.setInteger(MediaFormat.KEY_BIT_RATE, 128000)
    }),
    startTimeNs, endTimeNs
  )

  private var started = false
  private var released = false
  /**
   * Every queued frame is counted, dropped ones included; at 30 fps the frame at index 3 gets 3 ×
   * 1e9 / 30 = 100 000 000 ns.
   */
  private var frameIndex = 0L
  /**
   * The value -1 lets a first frame at time 0 pass the rising-time check.
   */
  private var lastFrameTimeNs = -1L

  /**
   * Volatile, so a thread reading isFinished sees the change made by endInput.
   */
  @Volatile
  private var finished = false

  private var eglDisplay = EGL14.EGL_NO_DISPLAY
  private var eglSurface = EGL14.EGL_NO_SURFACE
  /**
   * These surfaces are saved by start and put back by cancel, so the saver's own surfaces are
   * current between benches.
   */
  private var previousDrawSurface = EGL14.EGL_NO_SURFACE
  private var previousReadSurface = EGL14.EGL_NO_SURFACE
  private var programHandle = 0
  /**
   * This records which sampler type the cached program was built for.
   */
  private var programIsExternal = false

  init {
    if (allowOrientationMatrixMetadata) muxer.setOrientationHint(session.rotation)
  }

  override val isFinished: Boolean
    get() = finished

  /** Drops the GL program, so it is built anew in the new GL context. */
  fun onGlContextCreated() {
    programHandle = 0
    // The old surface is not destroyed here, and start makes a fresh one on the new context.
    eglSurface = EGL14.EGL_NO_SURFACE
  }

  /** Starts the codecs on the first call, then makes the codec's input surface current. */
  override fun start() {
    // Codecs and audio threads start once; later calls only rebind the EGL surface for a new
    // bench.
    if (!started) {
      started = true
      videoTrack.start2()
      audioTrack?.let {
        it.codec.codec.start()
        it.decoderThread.value.start()
        it.encoderThread.value.start()
      }
    }
    eglDisplay = EGL14.eglGetCurrentDisplay()
    val context = EGL14.eglGetCurrentContext()
    if (eglSurface == EGL14.EGL_NO_SURFACE) {
      val configId = IntArray(1)
      EGL14.eglQueryContext(eglDisplay, context, EGL14.EGL_CONFIG_ID, configId, 0)
      val configs = arrayOfNulls<EGLConfig>(1)
      val count = IntArray(1)
      // The config is matched by the current context's config ID, so the window surface fits that
      // context in eglMakeCurrent.
      EGL14.eglChooseConfig(eglDisplay, intArrayOf(EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE), 0, configs, 0, 1, count, 0)
      eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, intArrayOf(EGL14.EGL_NONE), 0)
    }
    // These are saved before switching, so cancel can restore them.
    previousDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
    previousReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
    EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, context)
  }

  override fun queueTexture(texture: ImageData, presentationTimeNs: Long) {
    if (finished) return
    // A negative time means "next frame", counted from frameIndex; times are relative to
    // startTimeNs.
    val timeNs = if (presentationTimeNs >= 0) presentationTimeNs else frameIndex * 1_000_000_000L / frameRate
    frameIndex++
    if (timeNs <= lastFrameTimeNs) return
    // A repeated or earlier time returned just above, so the written frame times always rise.
    lastFrameTimeNs = timeNs
    // With start 2 s, end 5 s and timeNs 3 s, 2 + 3 ≥ 5 ends input, and that frame is not drawn.
    if (startTimeNs + timeNs >= endTimeNs) return endInput()

    // Binding framebuffer 0 makes the draw target the EGL window surface; the viewport uses the
    // session's size, which a rotated session may swap.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    GLES20.glViewport(0, 0, session.width, session.height)
    drawTexture(texture)
    // The time must be set before the swap so it stamps this frame.
    EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, timeNs)
    EGL14.eglSwapBuffers(eglDisplay, eglSurface)

    audioTrack?.let {
      // The audio may be decoded up to the same absolute time as the last video frame.
      it.lastDecodeTime = startTimeNs + timeNs
      it.decoderThread.value.wake()
    }
  }

  private fun endInput() {
    // This stops further frames; the codec's end-of-stream lets it drain, and the audio track is
    // told to decode up to endTimeNs.
    finished = true
    session.codec.signalEndOfInputStream()
    audioTrack?.let {
      it.inputFinished = true
      it.lastDecodeTime = endTimeNs
      it.decoderThread.value.wake()
    }
  }

  /** While the codecs drain, the time written so far; -1 once all is written and the file is complete. */
  override fun nextTimestamp(): Long {
    if (released) return -1
    // With no audio track, only the video has to finish.
    val audioDone = audioTrack?.inputEnded ?: true
    if (videoTrack.inputDone && audioDone) {
      finish()
      return -1
    }
    // The 1 ms pause keeps the saver's polling loop from spinning while the codecs drain.
    Thread.sleep(1)
    // Before anything is written, lastTimeNs below 0 is clamped, so this returns startTimeNs.
    return startTimeNs + maxOf(videoTrack.lastTimeNs, 0L)
  }

  /** Makes the surfaces current again that were current before [start]. */
  override fun cancel() {
    // The context is left unchanged; only the draw and read surfaces are switched back.
    EGL14.eglMakeCurrent(eglDisplay, previousDrawSurface, previousReadSurface, EGL14.eglGetCurrentContext())
  }

  override fun finish() {
    if (released) return
    released = true
    // If frames were still being taken, ending input first lets the video codec drain before its
    // track is released.
    if (started && !finished) endInput()
    videoTrack.release()
    audioTrack?.let {
      it.stopRequested = true
      // Checking isInitialized avoids creating a thread only to stop it; a thread that exists runs
      // its loop here after stopRequested is set.
      if (it.encoderThread.isInitialized()) it.encoderThread.value.runLoop()
      if (it.decoderThread.isInitialized()) it.decoderThread.value.runLoop()
      // MediaCodec throws if stopped before it was started.
      if (started) it.codec.codec.stop()
      it.codec.codec.release()
    }
    // The EGL surface is destroyed before the Surface it wraps is released.
    if (eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(eglDisplay, eglSurface)
    eglSurface = EGL14.EGL_NO_SURFACE
    inputSurface.release()
    muxer.release()
  }

  /** Draws [texture] over the whole viewport, with a program for external or 2D textures. */
  private fun drawTexture(texture: ImageData) {
    val external = texture.isExternalTexture
    // The program is rebuilt when the texture kind changes, because the sampler type differs.
    if (programHandle == 0 || programIsExternal != external) {
      programHandle = buildProgram(external)
      programIsExternal = external
    }
    GLES20.glUseProgram(programHandle)
    val position = GLES20.glGetAttribLocation(programHandle, "a_position")
    val texCoord = GLES20.glGetAttribLocation(programHandle, "a_texCoord")
    GLES20.glEnableVertexAttribArray(position)
    // Stride 0 means tightly packed pairs of floats, four corners drawn as one triangle strip.
    GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD)
    GLES20.glEnableVertexAttribArray(texCoord)
    GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS)
    texture.bindTexture(GLES20.glGetUniformLocation(programHandle, "u_image"), GLES20.GL_TEXTURE0)
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    GLES20.glDisableVertexAttribArray(position)
    GLES20.glDisableVertexAttribArray(texCoord)
  }

  private fun buildProgram(external: Boolean): Int {
    // External (OES) textures need the extension line and samplerExternalOES, and 2D textures use
    // sampler2D.
    val fragment = (if (external) "#extension GL_OES_EGL_image_external : require\n" else "") +
      "precision mediump float;\n" +
      "uniform ${if (external) "samplerExternalOES" else "sampler2D"} u_image;\n" +
      "varying vec2 v_texCoord;\n" +
      "void main() { gl_FragColor = texture2D(u_image, v_texCoord); }\n"
    val program = GLES20.glCreateProgram()
    GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
    GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragment))
    GLES20.glLinkProgram(program)
    return program
  }

  private fun compile(type: Int, source: String): Int {
    val shader = GLES20.glCreateShader(type)
    GLES20.glShaderSource(shader, source)
    GLES20.glCompileShader(shader)
    return shader
  }

  private companion object {
    const val VERTEX_SHADER = "attribute vec4 a_position;\n" +
      "attribute vec2 a_texCoord;\n" +
      "varying vec2 v_texCoord;\n" +
      "void main() { gl_Position = a_position; v_texCoord = a_texCoord; }\n"

    /**
     * These are clip-space corners covering the whole viewport; TEX_COORDS maps them to the
     * texture's 0–1 corners in the same order.
     */
    val QUAD = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    val TEX_COORDS = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

    /**
     * glVertexAttribPointer needs a direct buffer in native order (4 bytes per float), and the
     * position is reset to 0 after put so GL reads from the first value.
     */
    fun floatBuffer(vararg values: Float) = ByteBuffer.allocateDirect(values.size * 4)
      .order(ByteOrder.nativeOrder()).asFloatBuffer().put(values).also { it.position(0) }
  }
}
