/*
 * Ignores the requested index and folds the entire samples array into one value with
 * AudioMixer.Companion.mixSample, so every index returns the same mix.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReduceAllAltReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public ReduceAllAltReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        if (samples.length == 0) {
            throw new UnsupportedOperationException("Empty array can't be reduced.");
        }
        // The fold starts from samples[0]: [a, b, c] yields mix(mix(a, b), c), and a one-element
        // array returns a unchanged.
        short acc = samples[0];
        int last = samples.length - 1;

        for (int index = 1; index <= last; index++) {
            acc = (short) AudioMixer.Companion.mixSample(acc, samples[index], 0.0f);
            if (index == last) break;
        }
        return acc;
    }
}
