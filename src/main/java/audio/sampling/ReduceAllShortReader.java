/*
 * Folds every sample into one value through AudioMixer.Companion.mixSample, left to right; the
 * requested index does not affect the result.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReduceAllShortReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public ReduceAllShortReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        if (samples.length == 0) {
            throw new UnsupportedOperationException("Empty array can't be reduced.");
        }
        // Each step mixes the running value with the next entry and casts back to short: [a, b, c,
        // d] gives mix(mix(mix(a, b), c), d).
        short acc = samples[0];
        int last = samples.length - 1;

        for (int index = 1; index <= last; index++) {
            acc = (short) AudioMixer.Companion.mixSample(acc, samples[index], 0.0f);
            if (index == last) break;
        }
        return acc;
    }
}
