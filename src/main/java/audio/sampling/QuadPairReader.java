/*
 * Per-index reader that pairs samples four apart: index 0 mixes samples[0] with samples[4], index
 * 1 mixes samples[1] with samples[5], index 2 mixes those two results, and other indices give 0.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QuadPairReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public QuadPairReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        switch (i) {
            case 0:
                return (short) AudioMixer.Companion.mixSample(samples[0], samples[4], 0.0f);
            case 1:
                return (short) AudioMixer.Companion.mixSample(samples[1], samples[5], 0.0f);
            case 2:
                // Repeats the index 0 and index 1 mix calls and combines their results, casting
                // each to short before the outer AudioMixer.Companion.mixSample call; the array
                // needs at least six entries.
                return (short) AudioMixer.Companion.mixSample((short) AudioMixer.Companion.mixSample(samples[0],
                                                                                                    samples[4],
                                                                                                    0.0f),
                                                             (short) AudioMixer.Companion.mixSample(samples[1],
                                                                                                    samples[5],
                                                                                                    0.0f),
                                                             0.0f);
            default:
                return (short) 0;
        }
    }
}
