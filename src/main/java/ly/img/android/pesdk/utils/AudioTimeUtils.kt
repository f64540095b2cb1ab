package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

/**
 * Converts between a time in nanoseconds and the index of a sample frame at a sample rate.
 */
object AudioTimeUtils {
    /** The sample rate the editor plays audio at. */
    const val PLAYBACK_SAMPLE_RATE = 44100

    /** The start time of the sample frame: index 44100 at 44100 Hz is 1 s. */
    @JvmStatic
    fun indexToTime(index: Long, sampleRate: Int): Long =
        index * TimeUnit.SECONDS.toNanos(1) / sampleRate

    /** The sample frame playing at the time: 1 s at 44100 Hz is index 44100. */
    @JvmStatic
    @JvmOverloads
    fun timeToIndex(timeInNanoseconds: Long, sampleRate: Int = PLAYBACK_SAMPLE_RATE): Long =
        timeInNanoseconds * sampleRate / TimeUnit.SECONDS.toNanos(1)
}
