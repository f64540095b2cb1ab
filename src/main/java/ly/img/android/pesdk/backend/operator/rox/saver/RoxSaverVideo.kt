/*
 * Exports the edited video by choosing an encoder and feeding it frames in chunks driven by the
 * RoxSaver base. startExport resolves the output size and frame rate. startExportInternal then
 * picks SingleSourceVideoEncoder or CompositionVideoEncoder, and the whole start is retried once
 * without fast trim if it throws IllegalStateException. Each processChunk call either drains a
 * finished encoder's timestamps or renders one tile of the current frame and queues it, while a
 * main-looper loop publishes progress every 40 ms as long as progressUpdateEnabled is true.
 * startExport must run before startChunkBench, interruptChunkBench, finishingExport and
 * processChunk, because they use the lateinit videoEncoder.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import androidx.annotation.Keep
import app.gltexture.ImageData
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.utils.ThreadUtils
import media.CompositionVideoEncoder
import media.SingleSourceVideoEncoder
import media.VideoEncoder
import saver.RoxSaver
import saver.RoxSaver.ChunkStatus
import app.transform.MultiRect
import kotlin.math.roundToInt

@Keep
class RoxSaverVideo(saveOperation: RoxSaveOperation) : RoxSaver(saveOperation) {
    /**
     * Each state object is fetched from stateHandler on first access, not at construction.
     */
    private val loadState: LoadState by lazy { stateHandler.getState(LoadState::class.java) }
    private val showState: EditorShowState by lazy { stateHandler.getState(EditorShowState::class.java) }
    private val saveState: EditorSaveState by lazy { stateHandler.getState(EditorSaveState::class.java) }
    private val videoState: VideoState by lazy { stateHandler.getState(VideoState::class.java) }
    private val trimSettings: TrimSettings by lazy { stateHandler.getState(TrimSettings::class.java) }
    private val loadSettings: LoadSettings by lazy { stateHandler.getState(LoadSettings::class.java) }
    private val progressState: ProgressState by lazy { stateHandler.getState(ProgressState::class.java) }
    private val transformSettings: TransformSettings by lazy { stateHandler.getState(TransformSettings::class.java) }
    private val videoSaveSettings: VideoEditorSaveSettings by lazy { stateHandler.getState(VideoEditorSaveSettings::class.java) }
    private val videoCompositionSettings: VideoCompositionSettings by lazy { stateHandler.getState(VideoCompositionSettings::class.java) }

    /**
     * Assigned only in startExportInternal, so any chunk method called before startExport throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoEncoder: VideoEncoder

    private var exportWidth = 0
    private var exportHeight = 0
    private var exportFPS = 0
    /**
     * Cleared after the first IllegalStateException so that later attempts re-encode fully;
     * nothing here sets it back to true.
     */
    private var allowFastTrim = true

    /**
     * Last frame rendered in processChunk; interruptChunkBench hands it to updatePreviewTexture
     * and then clears it.
     */
    private var previewTexture: ImageData? = null

    override fun onGlContextCreated() {
        super.onGlContextCreated()
        // The encoder may not exist yet when the GL context is created, and only the composition
        // encoder gets this GL setup call.
        if (this::videoEncoder.isInitialized) {
            (videoEncoder as? CompositionVideoEncoder)?.let {
                // Init OpenGl Stuff
                it.onGlContextCreated()
            }
        }
    }

    @Keep
    public override fun startExport() {
        // Size priority is the transform override first. Next, when exportSize is empty (the default),
        // the shown transform rect is used; otherwise exportSize's width and height.
        val exportSize = transformSettings.exportOverride
        if (exportSize.isEnabled) {
            exportWidth = exportSize.width
            exportHeight = exportSize.height
        } else if (videoSaveSettings.getExportSize().isEmpty()) {
            val bRect = MultiRect.obtain()
            val transformation = transformSettings.obtainMatrix()
            // The crop as TransformSettings turns and flips it, as the preview shows it.
            showState.mapRect(transformation, bRect)
            transformation.recycle()
            exportWidth = bRect.width().roundToInt()
            exportHeight = bRect.height().roundToInt()
            bRect.recycle()
        } else {
            exportWidth = videoSaveSettings.getExportSize().width
            exportHeight = videoSaveSettings.getExportSize().height
        }

        // A value of -1 means no forced rate. For example, a forced 30 gives 30; -1 with a 29.97
        // fps source gives 29 through toInt; -1 with no source info gives 60.
        exportFPS = videoSaveSettings.getExportFrameRate().takeIf { it != -1 }
            // If no framerate is forced take the framerate of the input source
            // or if not set the framerate will be 60
            ?: loadState.activeVideoSource?.fetchFormatInfo()?.frameRate?.toInt()
                ?: 60

        try {
            startExportInternal()
        } catch (e: IllegalStateException) {
            // Recursion is limited to one retry because the retry runs with allowFastTrim false,
            // so a second failure is rethrown.
            if (!allowFastTrim) {
                throw e
            } else {
                // If initialising the export throw an exception we try again without fast trimming
                allowFastTrim = false
                startExport()
            }
        }

        // Only the change from false to true starts the progress loop, so a retried startExport
        // does not start a second one.
        progressUpdateEnabled = true
    }

    private fun startExportInternal() {
        val videoComposition = videoCompositionSettings.videosValue
        val outputUri = saveState.outputUri
            ?: throw RuntimeException("SaveState outputUri must be set")

        // If the clamped end is zero or less, the video duration is used, then the last clip's
        // trimStart.
        val startTime = trimSettings.clampedStartTime
        val endTime = trimSettings.clampedEndTime
            .takeIf { it > 0 }
            ?: videoState.durationInNano.takeIf { it > 0 }
            ?: videoComposition.last().trimStart

        // Priority is bits per pixel times pixel count times fps, then a positive configured bit
        // rate, then the first clip's bitrate, then 10000000. For example, 0.1 at 1280x720 and 30
        // fps gives 2764800.
        val currentBitRate = videoSaveSettings.getBitsPerPixel()
            ?.let { (it * exportWidth * exportHeight * exportFPS).roundToInt() }
            ?: videoSaveSettings.getBitRate().takeIf { it > 0 }
                ?: videoComposition.firstOrNull()?.videoSource?.fetchBitrate()
                ?: 10000000

        val outputFormat = saveState.resolveOutputFormat().mimeType
        val frameIInterval = videoSaveSettings.getIFrameIntervalInSeconds()

        val isNotEmptyAudio =
            loadState.activeVideoSource?.sourceType != VideoSource.SOURCE_TYPE.EMPTY
        // Fast trim needs four things: no earlier failure, the setting on, no edits reported by
        // saveState, and a source that is not of type EMPTY.
        val fastTrim = allowFastTrim && videoSaveSettings.getAllowFastTrim()
                && !saveState.hasChanges(videoSaveSettings.getAllowFastTrim())
                && isNotEmptyAudio

        // Only one clip with fast trim uses the single-source encoder; every other case re-renders
        // frames through the composition encoder.
        val simpleVideoEncoderWillBeUsed = videoComposition.size == 1 && fastTrim

        videoEncoder = if (simpleVideoEncoderWillBeUsed) {
            // The trim window is intersected with the clip's own range through maxOf and minOf.
            SingleSourceVideoEncoder(
                videoSource = videoComposition[0].videoSource,
                outputUri = outputUri,
                videoRotation = loadState.activeVideoSource?.fetchFormatInfo()?.rotation ?: 0,
                videoWidth = exportWidth,
                videoHeight = exportHeight,
                videoFrameRate = exportFPS,
                videoBitRate = currentBitRate,
                outputFormat = outputFormat,
                startPosition = maxOf(startTime, videoComposition[0].position),
                endPosition = minOf(endTime, videoComposition[0].endTime),
                frameIInterval = frameIInterval,
                linearOutput = fastTrim,
                mute = trimSettings.isMuted,
                allowOrientationMatrixMetadata = videoSaveSettings.getAllowOrientationMatrixMetadata()
            )
        } else {
            CompositionVideoEncoder(
                stateHandler, outputUri,
                exportWidth, exportHeight, exportFPS,
                currentBitRate,
                outputFormat, startTime, endTime, frameIInterval,
                trimSettings.isMuted,
                videoSaveSettings.getAllowOrientationMatrixMetadata()
            )
        }
    }

    /**
     * Written by processChunk and read by the progress loop that runs on the main thread.
     */
    var progressTime: Long = 0
    var progressDuration: Long = 0

    private fun doUpdateProgress() {
        if (progressUpdateEnabled) {
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                val startTime = trimSettings.clampedStartTime
                val endTime = trimSettings.clampedEndTime
                    .takeIf { it > 0 }
                    ?: videoState.durationInNano
                // Kept at least 1, so a start of 5 and an end of 5 report a duration of 1 rather
                // than 0.
                progressDuration = maxOf(endTime - startTime, 1)
                progressState.setExportProgress(progressTime, progressDuration)
                // Reschedules itself every 40 ms, and the loop stops on the first tick after
                // progressUpdateEnabled turns false.
                doUpdateProgress()
            }, 40)
        }
    }

    var progressUpdateEnabled = false
        set(value) {
            // Repeated true assignments keep the field unchanged and start no extra loops.
            if (value && !field) {
                field = true
                doUpdateProgress()
            } else {
                field = value
            }
        }

    @Keep
    override fun processChunk(budget: Int): ChunkStatus {
        var chunkStatus = ChunkStatus.PROCESSING
        val clampedStartTime = trimSettings.clampedStartTime
        // Once the encoder is finished, timestamps are drained in one call until a negative one
        // marks the export DONE.
        if (videoEncoder.isFinished) {
            try {
                while (true) {
                    val timestamp = videoEncoder.nextTimestamp()
                    if (timestamp >= 0) {
                        progressTime = timestamp - clampedStartTime
                    } else {
                        chunkStatus = ChunkStatus.DONE
                        break
                    }
                }
            } catch (e: IllegalStateException) {
                // A failure while draining restarts the whole export without fast trim.
                allowFastTrim = false
                startExport()
            }
        } else if (videoState.ready) {

            val multiRect = MultiRect.obtain()
            val transformation = transformSettings.obtainMatrix()
            showState.mapRect(transformation, multiRect)

            // A null result means the frame is not ready. The rect and matrix are recycled first,
            // so the early INIT_PHASE return leaks neither.
            val hasTexture = requestTile(multiRect, transformation)
            multiRect.recycle()
            transformation.recycle()

            previewTexture = if (hasTexture != null) {
                hasTexture
            } else {
                return ChunkStatus.INIT_PHASE
            }

            progressTime = videoState.presentationTime
            videoEncoder.queueTexture(hasTexture, -1)
            // Asks the video state to advance, so the next processChunk call renders the following
            // frame.
            videoState.dispatchEvent("VideoState.REQUEST_NEXT_FRAME", false)
            chunkStatus = ChunkStatus.PROCESSING

        } else {
            // Reached when the encoder is not finished and the video state is not ready, which
            // stops progress updates and ends the export.
            progressUpdateEnabled = false
            chunkStatus = ChunkStatus.DONE
        }
        return chunkStatus
    }

    @Keep
    override fun finishingExport() {
        videoEncoder.finish()
    }

    @Keep
    override fun interruptChunkBench() {
        // Cancels only a running encoder, then pushes the last rendered frame to the preview.
        if (!videoEncoder.isFinished) videoEncoder.cancel()

        previewTexture?.let { updatePreviewTexture(it) }
        previewTexture = null
    }

    @Keep
    override fun startChunkBench() {
        // A finished encoder is not started again.
        if (!videoEncoder.isFinished) videoEncoder.start()
    }
}
