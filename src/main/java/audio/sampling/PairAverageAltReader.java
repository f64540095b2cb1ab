/*
 * Index 0 mixes samples[0] with samples[4] and index 1 mixes samples[1] with samples[5] through
 * AudioMixer.Companion.mixSample with 0.0f; other indices give 0 and read nothing.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PairAverageAltReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public PairAverageAltReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        // Index 0 needs at least five entries in the array, and index 1 needs at least six.
        switch (i) {
            case 0:
                return (short) AudioMixer.Companion.mixSample(samples[0], samples[4], 0.0f);
            case 1:
                return (short) AudioMixer.Companion.mixSample(samples[1], samples[5], 0.0f);
            default:
                return (short) 0;
        }
    }
}
