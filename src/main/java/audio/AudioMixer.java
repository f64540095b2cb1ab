/*
 * Plays mixed 16-bit stereo PCM at 48 kHz through a streaming AudioTrack. MixerLoop reads the
 * track set under this class's read lock and writes mixed buffers to audioTrack. SampleMixer holds
 * the per-sample and per-array mixing math.
 */
package audio;

import android.media.AudioTrack;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import util.MathUtils;

import util.DensityUtils;

public final class AudioMixer {
    public static final SampleMixer Companion = new SampleMixer();
    public final int sampleRate;
    public final int minBufferSize;
    public final AudioTrack audioTrack;
    public final ReentrantReadWriteLock lock;
    public final HashSet<MixerTrack> tracks;
    public final MixerLoop mixerLoop;

    static {
        new AudioMixer();
    }

    public AudioMixer() {
        this.sampleRate = 48000;
        // 12 is AudioFormat.CHANNEL_OUT_STEREO and 2 is ENCODING_PCM_16BIT, which match the short
        // samples written by MixerLoop.
        byte channelMask = 12;
        byte audioFormat = 2;
        this.minBufferSize = AudioTrack.getMinBufferSize(this.sampleRate, channelMask, audioFormat);
        // Stream type 3 is STREAM_MUSIC and mode 1 is MODE_STREAM, so data is pushed with write().
        this.audioTrack = new AudioTrack(3, this.sampleRate, channelMask, audioFormat, this.minBufferSize, 1);
        // A fair read/write lock: the mixer loop holds the read side while it walks tracks.
        this.lock = new ReentrantReadWriteLock(true);
        this.tracks = new HashSet();
        this.mixerLoop = new MixerLoop(this);
        new MixerThreadStarter(this);
        new AtomicInteger(0);
        new ReentrantReadWriteLock(true).readLock();
    }

    public final class MixerTrack {
    }

    public static final class SampleMixer {

        public SampleMixer() {
        }


        /**
         * bPercent shifts the balance: at 0 both samples keep full weight and are summed; at 0.5 a
         * is weighted 0.5 and b 1; at -0.5 a keeps 1 and b gets 0.5. The rounded sum is clamped to
         * the 16-bit range, for example 30000 + 10000 gives 32767.
         */
        public final int mixSample(short a, short b, float bPercent) {
            float aPercent = Math.min(1.0F - bPercent, 1.0F);
            bPercent = Math.min(bPercent + 1.0F, 1.0F);
            return MathUtils.clamp(DensityUtils.roundToInt((bPercent * b) + (aPercent * a)), -32768, 32767);
        }

        /**
         * Mixes b into result in place with mixSample; the lengths must match, and empty arrays
         * leave result unchanged.
         */
        public final void mixInto(short[] result, short[] b, float bPercent) {
            if (result.length != b.length) {
                throw new IllegalArgumentException("array size must be equal");
            }
            int i = 0;
            int lastIndex = result.length - 1;
            if (0 <= lastIndex) {
                do {
                    result[i] = (short)mixSample(result[i], b[i], bPercent);
                } while(i++ != lastIndex);
            }

        }


    }

}
