/*
 * Streams PCM from a PcmSource to a stereo 16-bit AudioTrack on its own loop thread. play() sets
 * the playing flag and, under startLock, makes sure the decoder thread exists. That thread reads
 * and writes one buffer per pass starting at currentIndex, then waits up to a second on the loop
 * monitor while work is pending. The start position comes from a one-shot seekTime or, with
 * usePreviewTime, from VideoState time when the two drift apart. stop() resets the lazy thread,
 * which ends its loop and releases the track, and then releases the source.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Process
import android.util.Log
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.AudioTimeUtils
import ly.img.android.pesdk.utils.LoopState
import ly.img.android.pesdk.utils.LoopThread
import ly.img.android.pesdk.utils.ResettableLazy
import app.settings.StateHandler
import app.settings.StateHandlerOwner
import sync.SyncFlag
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.roundToLong

/**
 * Plays the audio data of an audio source through an AudioTrack.
 */
class AudioSourcePlayer(
    private var stateHandler: StateHandler,
    private var audioSource: PcmSource? = null,
    private val usePreviewTime: Boolean = false,
    private val listenToGlobalMuteState: Boolean = false
) : StateHandlerOwner {

    override fun getStateHandler() = stateHandler

    override fun setStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }

    /**
     * Sample index of the next read; the decoder thread replaces it with the index that
     * playAudioAt returns.
     */
    private var currentIndex = 0L

    private var isPlaying = false
    var isStopped = false
    /**
     * -1 means no pending seek; written by setAudioSource on the caller's thread and consumed by
     * the decoder thread.
     */
    @Volatile
    private var seekTime = -1L

    private val trimSettings by lazy { stateHandler.getStateModel(TrimSettings::class.java) }

    private val videoPlayState by lazy { stateHandler.getStateModel(VideoState::class.java) }

    /**
     * Reading trimSettings here forces the lazy lookup at construction, so stateHandler must
     * already hold a TrimSettings model.
     */
    private var isMuted = trimSettings.isMuted

    private var appIsInForeground = true

    private val startLock = ReentrantLock(true)

    /**
     * Starts false, because isPlaying is false at construction.
     */
    private var doDecodeAndPlay = SyncFlag(!isMuted && appIsInForeground && isPlaying)

    /**
     * On reset the callback sets doDecodeAndPlay to true and stops the running loop; the next
     * access to value builds and starts a fresh thread.
     */
    private var decoderThread = ResettableLazy<LoopThread>(null, { doDecodeAndPlay.value = true; it.stopLoop() }) {
        val thread = LoopThread("AudioSourceMixPlayer decoder", audioDecoderRunnable)
        thread.start()
        thread
    }

    /**
     * bufferSize counts bytes and each 16-bit sample takes two, so this array fills exactly one
     * minimum AudioTrack buffer.
     */
    private val sourceSampleBuffer = ShortArray(bufferSize / 2)

    /**
     * Position last read from the source; playAudioAt does not read the same position twice in a
     * row.
     */
    private var lastPlayedIndex = -1L

    private var recentlyPlayedIndex = -1L

    private val lastPreviewTime = -1L

    private val audioDecoderRunnable: LoopState.() -> Unit = fun LoopState.() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

        val audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize,
            AudioTrack.MODE_STREAM
        )

        while (alive) {
            // Any failed condition skips playback for this pass, and the thread goes straight to
            // the monitor wait.
            if (appIsInForeground && !isMuted && isPlaying() && !videoPlayState.autoRestart) {
                var index = currentIndex

                val time = AudioTimeUtils.indexToTime(index, SAMPLE_RATE)
                if (usePreviewTime) {
                    val playbackTime = videoPlayState.time
                    if (playbackTime == lastPreviewTime) {
                        index = lastPlayedIndex
                    } else if (time < playbackTime - bufferTime || time > playbackTime + bufferTime) {
                        index = AudioTimeUtils.timeToIndex(videoPlayState.time)
                        Log.i("audio-play", "Correct time shifted index ${AudioTimeUtils.timeToIndex(videoPlayState.time)} $currentIndex")
                    }
                } else if (seekTime >= 0) {
                    index = AudioTimeUtils.timeToIndex(seekTime)
                    seekTime = -1
                }

                if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.play()
                }
                // Storing the returned index makes the next pass continue where this buffer ended.
                if (recentlyPlayedIndex != index) {
                    currentIndex = playAudioAt(audioTrack, index)
                }
            }

            // The thread sleeps only while alive and pending, and for at most 1000 ms; otherwise
            // it loops again at once.
            synchronized(monitor) {
                if (alive && pending) {
                    try {
                        (monitor as java.lang.Object).wait(1000)
                    } catch (ignore: InterruptedException) {
                    }
                }
            }
        }

        // release audio
        audioTrack.flush()
        // Runs only after the loop has stopped, so the track lives exactly as long as one decoder
        // thread.
        audioTrack.release()
    }

    init {
        stateHandler.register(this)
    }

    /**
     * Zeroes the buffer and, when the position is new, reads into it and takes the next index from
     * the source. Otherwise it writes silence and advances by half the array, since there are two
     * channels: a 4000-short buffer moves 2000 frames. Any exception returns the same position, so
     * the next pass retries it.
     */
    private fun playAudioAt(audioTrack: AudioTrack, position: Long = Long.MAX_VALUE) = try {
        sourceSampleBuffer.fill(0)
        var newSourceIndex = position + sourceSampleBuffer.size / 2
        audioSource?.let {
            if (lastPlayedIndex != position) {
                newSourceIndex = it.readData(sourceSampleBuffer, position, SAMPLE_RATE, CHANNEL_COUNT)
                lastPlayedIndex = position
            }
        }

        sourceSampleBuffer.also {
            audioTrack.write(it, 0, it.size)
        }

        newSourceIndex
    } catch (e: Exception) {
        e.printStackTrace()
        position
    }

    private fun setAppIsInForeground(appIsInForeground: Boolean) {
        this.appIsInForeground = appIsInForeground
        updateShouldDecodeAndPlay()
    }

    private fun setMuted(muted: Boolean) {
        this.isMuted = muted
        updateShouldDecodeAndPlay()
    }

    private fun setPlaying(playing: Boolean) {
        this.isPlaying = playing
        updateShouldDecodeAndPlay()
    }

    /**
     * Unlike the loop's own check, this also requires a non-null audioSource.
     */
    private fun updateShouldDecodeAndPlay() {
        doDecodeAndPlay.value = !isMuted && appIsInForeground && isPlaying && audioSource != null
    }

    /**
     * Unregisters from stateHandler before stopping playback and releasing the source.
     */
    fun release() {
        finalize()
        stop()
    }

    fun finalize() {
        stateHandler.unregister(this)
    }

    fun getAudioSource() = audioSource

    fun isPlaying() = isPlaying

    fun onAppPause() {
        setAppIsInForeground(false)
    }

    fun onAppResume() {
        setAppIsInForeground(true)
    }

    fun onAppStop() {
        stop()
    }

    fun onMuteChange() {
        // Without listenToGlobalMuteState, isMuted keeps the value it was given at construction.
        if (listenToGlobalMuteState) {
            setMuted(trimSettings.isMuted)
        }
    }

    fun pause() {
        isStopped = false
        setPlaying(false)
    }

    fun play() {
        isStopped = false
        setPlaying(true)

        //make sure we have the decoderThread instantiated in this thread
        startLock.withLock {
            decoderThread.value
        }
    }

    fun setAudioSource(audioSource: PcmSource?) {
        this.audioSource = audioSource
        // Makes the decoder start the new source from time zero, unless usePreviewTime overrides
        // the position.
        this.seekTime = 0
        updateShouldDecodeAndPlay()
    }

    fun stop() {
        setPlaying(false)
        isStopped = true
        decoderThread.reset()

        audioSource?.release()
    }

    companion object {

        const val CHANNEL_COUNT = 2
        const val SAMPLE_RATE = 44100

        private val bufferSize = AudioTrack.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
        )

        // Playback duration of one buffer
        private val bufferTime = (bufferSize * 1E6 / 88200).roundToLong() * 1000

    }
}
