/*
 * Runs as the body of the mixer's LoopThread. It repeats while the loop is alive and the mixer has
 * tracks. On each pass with the AudioTrack playing, it fills a buffer while holding the mixer's
 * read lock, then writes that buffer to the AudioTrack.
 */
package audio;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.utils.LoopState;

public final class MixerLoop extends Lambda implements Function1 {
    public final AudioMixer mixer;

    @Override
    public final Object invoke(Object object) {

        LoopState loop = (LoopState)object;
        AudioMixer mixer = this.mixer;

        while(loop.alive) {
            // Returns as soon as the track set is empty, which ends this run of the loop.
            if (mixer.tracks.size() <= 0) {
                break;
            }

            // 3 is AudioTrack.PLAYSTATE_PLAYING; in any other state nothing is written on this
            // pass.
            if (!(mixer.audioTrack.getPlayState() != 3)) {
                // minBufferSize is in bytes and each 16-bit sample is two bytes, so halving gives
                // the sample count.
                int bufferLength = mixer.minBufferSize / 2;
                short[] data = new short[bufferLength];
                short[] tempData = new short[bufferLength];
                ReentrantReadWriteLock.ReadLock readLock = mixer.lock.readLock();
                // The read lock keeps writers from changing tracks while the HashSet is being
                // iterated.
                readLock.lock();

                try {
                    for (AudioMixer.MixerTrack track : mixer.tracks) {
                        Objects.requireNonNull(track);
                        int progress = 0;

                        float progressFraction = (float)progress / (float)mixer.sampleRate;
                        if (bufferLength - 1 >= 0) {
                            if (!(progressFraction != 1.0F)) {
                                throw null;
                            }

                            double progressFrames = progress * progressFraction;
                            int leftIndex = (int) Math.floor(progressFrames);
                            int rightIndex = (int) Math.ceil(progressFrames);
                            throw null;
                        }

                        // A bPercent of 0 sums tempData into data at full weight.
                        AudioMixer.Companion.mixInto(data, tempData, 0.0F);
                    }

                } finally {
                    readLock.unlock();
                }

                // The write happens after the lock is released, so a blocking stream write does
                // not hold up writers.
                mixer.audioTrack.write(data, 0, bufferLength);
            }
        }

        return Unit.INSTANCE;
    }


    public MixerLoop(AudioMixer mixer) {
        super(1);
        this.mixer = mixer;
    }
}
