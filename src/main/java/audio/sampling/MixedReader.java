/*
 * Per-index reader: indices 0 and 1 copy the first two samples, index 2 folds the whole array into
 * one value with AudioMixer.Companion.mixSample, and other indices give 0.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MixedReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public MixedReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        switch (i) {
            case 0:
                return samples[0];
            case 1:
                return samples[1];
            case 2:
                if (samples.length == 0) {
                    throw new UnsupportedOperationException("Empty array can't be reduced.");
                }
                // Left fold starting from samples[0]: for three samples the result is mix(mix(s0,
                // s1), s2), and a single sample is returned unchanged with no mix call.
                short acc = samples[0];
                int last = samples.length - 1;

                for (int index = 1; index <= last; index++) {
                    acc = (short) AudioMixer.Companion.mixSample(acc, samples[index], 0.0f);
                    if (index == last) break;
                }
                return (short) acc;
            default:
                return (short) 0;
        }
    }
}
