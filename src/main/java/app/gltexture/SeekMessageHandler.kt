/*
 * Seeks a video decoder to the time requested in a shared FrameOwner and decodes forward until a
 * frame at or past that time is rendered to the surface. It first waits for a usable surface, then
 * under seekLock turns requestedTimeNs into a target presentation time. From there it either
 * reuses the last presented frame, seeks the decoder, or keeps decoding from where it is. The
 * decode loop feeds input and drains output under the decoder's releaseLock, restarting the
 * decoder at most once when input keeps timing out. The outcome is written back into the shared
 * state flags, and renderRequest is signalled last.
 */
package app.gltexture

import android.media.MediaCodec
import android.os.Build
import android.os.Message
import android.util.Log
import app.editor2.GestureUtils
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.min

/**
 * invoke returns false on every path, so results reach callers only through the fields of state.
 */
class SeekMessageHandler(val state: FrameOwner) : (Message) -> Boolean {
    override fun invoke(msg: Message): Boolean {
        // Without a decoder the message is dropped before the surface or any lock is touched.
        val mediaDecoder = state.videoDecoder ?: return false

        // Busy-wait until the surface is valid, as long as the renderer is still active.
        while (state.surface?.isValid != true &&
            state.isActive && state.textureId != -1 &&
            state.target != null
        ) {
        }
        // The wait above also ends when the renderer goes inactive, textureId becomes -1 or target
        // is null, so whatever state.surface holds at that point is passed here.
        mediaDecoder.setSurface(state.surface)

        state.seekLock.withLock {
            val seekTimeNs = state.requestedTimeNs
            if (seekTimeNs >= -1) {
                var found = false
                // The identity hash of the source is taken before decoding and compared again
                // after the loop, to tell whether the source was replaced during this seek.
                state.sourceHash = System.identityHashCode(mediaDecoder.source)
                val requestedTimeUs = GestureUtils.convertTimeUnits(
                    seekTimeNs,
                    TimeUnit.NANOSECONDS,
                    TimeUnit.MICROSECONDS)
                // Example: 2_000_000_000 ns becomes 2_000_000 µs; with a fetch offset of 0 the
                // target stays 2_000_000 µs, and a negative offset larger than the time clamps it
                // to 0.
                val desiredPresentationTimeUs =
                    max(requestedTimeUs + mediaDecoder.frameFetchOffsetInMicro, 0L)
                val nextForPts = max(desiredPresentationTimeUs + 1, 0)
                var ptsInUs = mediaDecoder.lastPresentationTimeInUs
                // higher() gives the next recorded timing strictly above nextForPts, one
                // microsecond past the target, and compares it with the last presented time.
                if (mediaDecoder.seekTimingsInUs.higher(nextForPts) == ptsInUs) {
                    // The last presented frame is already the one following the target.
                    found = true
                } else {
                    // Seeks only when going backwards or when more than one second behind.
                    // Example: last pts 1_500_000 and target 2_000_000 decode forward without
                    // seeking, while last pts 500_000 (1_500_000 behind) seeks.
                    if (ptsInUs > desiredPresentationTimeUs ||
                        desiredPresentationTimeUs - ptsInUs > 1_000_000
                    ) {
                        val timeUsToSeek = requestedTimeUs
                        Log.v(
                            mediaDecoder.javaClass.simpleName,
                            "autoSeek " + ptsInUs + " > " +
                            requestedTimeUs + " with diff " +
                            (ptsInUs - requestedTimeUs) +
                            "us"
                        )

                        mediaDecoder.seekTo(timeUsToSeek)
                    }

                    // Limits decoder restarts to one per handled message.
                    var restartedBefore = false
                    var rendered = false
                    while (true) {
                        if (rendered || mediaDecoder.isReleased || !mediaDecoder.inputAvailable) break
                        var stopSearch = false
                        // Hold the release lock so the decoder is not released while reading
                        mediaDecoder.releaseLock.withLock {
                            // The decoder can be released between the check above and taking the
                            // lock; returning here makes the next pass see isReleased and leave
                            // the loop.
                            if (mediaDecoder.isReleased) return@withLock
                            try {
                                val decoder = mediaDecoder.mediaDecoder
                                if (decoder == null) {
                                    stopSearch = true
                                    return@withLock
                                }

                                // Queue another input buffer
                                val inputResult = mediaDecoder.queueInput(decoder)

                                if (inputResult == 3) {
                                    // Try to restart the decoder once after 100 timeouts in a row.
                                    if (mediaDecoder.timeOutRetries++ >= 100) {
                                        // A second stall in the same message marks input and
                                        // output unavailable, which ends the search with found
                                        // still false.
                                        if (restartedBefore) {
                                            Log.e(
                                                mediaDecoder.javaClass.simpleName,
                                                "Video still stuck and restart does " +
                                                "not work. This is a device vendor " +
                                                "issue or an issue with the video " +
                                                "format."
                                            )
                                            mediaDecoder.inputAvailable = false
                                            mediaDecoder.outputAvailable = false
                                            stopSearch = true
                                            return@withLock
                                        }
                                        Log.e(mediaDecoder.javaClass.simpleName,
                                            "Video decoding stuck at " +
                                            "${mediaDecoder.extractor.sampleTime}us, this is an" +
                                            " device vendor issue. We try to restart the decoder."
                                        )
                                        mediaDecoder.initDecoder()
                                        // After reinitialisation the extractor is moved to the
                                        // offset target time, not to requestedTimeUs as in the
                                        // seek above.
                                        mediaDecoder.extractor.seekTo(desiredPresentationTimeUs, 0)
                                        restartedBefore = true
                                    }
                                } else {
                                    mediaDecoder.timeOutRetries = 0
                                }
                                // A result of 0 clears inputAvailable, so the loop stops at its
                                // next check after this pass has drained output.
                                mediaDecoder.inputAvailable = inputResult != 0

                                // Stop when no output is available.
                                if (!mediaDecoder.outputAvailable) {
                                    stopSearch = true
                                    return@withLock
                                }

                                val lastSample = min(-1, mediaDecoder.currentFormat.durationInUs)

                                val outIndex = decoder
                                    .dequeueOutputBuffer(mediaDecoder.bufferInfo, 1_000)
                                if (outIndex >= 0) {
                                    // Verify if the current frame is the target frame.
                                    val isTimeUpdated =
                                        desiredPresentationTimeUs < 0 ||
                                        mediaDecoder.bufferInfo.presentationTimeUs >=
                                        desiredPresentationTimeUs
                                    val isBeforeLastSample = lastSample <= 0 ||
                                        mediaDecoder.bufferInfo.presentationTimeUs <=
                                        lastSample

                                    // Frames before the target are released without rendering and
                                    // only advance the decoder. Example: with a target of
                                    // 2_000_000, a frame at 1_966_667 is dropped and one at
                                    // 2_000_000 is rendered.
                                    val doRender = mediaDecoder.bufferInfo.size != 0 &&
                                        isTimeUpdated && isBeforeLastSample

                                    // The partial-frame flag is only checked from API level 26; a
                                    // partial frame is still sent to the surface but does not end
                                    // the search.
                                    val isPartialFrame =
                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                        (mediaDecoder.bufferInfo.flags and
                                        MediaCodec.BUFFER_FLAG_PARTIAL_FRAME) != 0

                                    val currentPts = mediaDecoder.bufferInfo.presentationTimeUs
                                    // Every dequeued time is recorded, so a later request for an
                                    // already decoded position can match the check before the
                                    // loop.
                                    mediaDecoder.seekTimingsInUs.add(currentPts)
                                    decoder.releaseOutputBuffer(outIndex, doRender)
                                    if (doRender && !isPartialFrame) {
                                        state.renderedTimeNs = GestureUtils.convertTimeUnits(
                                            mediaDecoder.bufferInfo.presentationTimeUs,
                                            TimeUnit.MICROSECONDS,
                                            TimeUnit.NANOSECONDS)
                                        rendered = true
                                    }
                                    ptsInUs = mediaDecoder.bufferInfo.presentationTimeUs
                                    mediaDecoder.lastPresentationTimeInUs = ptsInUs

                                    // An end-of-stream flag clears outputAvailable, which ends the
                                    // search below.
                                    mediaDecoder.outputAvailable =
                                        (mediaDecoder.bufferInfo.flags and
                                         MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0 &&
                                        isBeforeLastSample
                                } else {
                                    mediaDecoder.outputAvailable = true
                                }

                                // The search ends once a frame was rendered or the output is exhausted.
                                if (rendered || !mediaDecoder.outputAvailable) {
                                    // found reflects output availability after the render, so a
                                    // rendered frame that also carries end of stream yields found
                                    // false.
                                    found = mediaDecoder.outputAvailable
                                    stopSearch = true
                                }

                            } catch (ex: IllegalStateException) {
                                // The decoder is reinitialised and input marked unavailable, so
                                // the loop exits on its next check without a rendered frame.
                                ex.printStackTrace()
                                mediaDecoder.initDecoder()
                                mediaDecoder.inputAvailable = false
                            }
                        }
                        if (stopSearch) break
                    }
                }

                state.seekSucceeded = found
                state.frameAvailable.set(true)
                state.updatePending.set(true)

                // The seek time is remembered only when the seek succeeded and the source is the
                // one captured before decoding.
                if (state.seekSucceeded &&
                    state.sourceHash == System.identityHashCode(mediaDecoder.source)
                ) {
                    // Remember the position only if the decoder source did not change
                    state.lastSeekTimeNs = seekTimeNs
                } else {
                    state.lastSeekTimeNs = -2
                    state.sourceHash = 0
                }
                state.seekFinished = true

                // If nothing was rendered in this call, renderedTimeNs still holds the previous
                // frame's time and that is copied.
                state.syncedTimeNs = state.renderedTimeNs

                // Signalled only after every result field is written, so whoever wakes on
                // renderRequest sees the complete outcome.
                state.renderRequest.signal(true)
            }
        }

        return false
    }
}
