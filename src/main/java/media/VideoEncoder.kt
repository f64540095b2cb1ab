package media

import app.gltexture.ImageData

/**
 * Writes the exported video. The saver queues rendered frames with [queueTexture] while the
 * encoder is not [isFinished], between [start] and [cancel] of each chunk bench; once finished it
 * calls [nextTimestamp] until that turns negative, and [finish] at the end of the export.
 */
interface VideoEncoder {

  /** True when no more frames are taken; what is left is written by [nextTimestamp]. */
  val isFinished: Boolean

  /** Begins a bench of frames. */
  fun start()

  /** Encodes [texture] as the next frame, at [presentationTimeNs] or, for -1, one frame after the last. */
  fun queueTexture(texture: ImageData, presentationTimeNs: Long)

  /** Writes the next pending sample and returns its time in the source in ns; negative once all is written. */
  fun nextTimestamp(): Long

  /** Ends the current bench; frames are taken again after the next [start]. */
  fun cancel()

  /** Completes the output file and releases the codecs. */
  fun finish()
}
