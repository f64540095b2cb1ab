/*
 * Per-index reader over seven outputs: indices 0, 1, 4 and 5 copy samples[0], [1], [3] and [4];
 * indices 2 and 6 mix those pairs; index 3 folds the whole array through
 * AudioMixer.Companion.mixSample; other indices give 0.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MixedShortReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public MixedShortReader(short[] samples) {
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
                return (short) AudioMixer.Companion.mixSample(samples[0], samples[1], 0.0f);
            case 3:
                // An empty array has no starting value for the fold, so it is rejected here.
                if (samples.length == 0) {
                    throw new UnsupportedOperationException("Empty array can't be reduced.");
                }
                // Accumulates left to right, so samples [a, b, c, d, e] give mix(mix(mix(mix(a,
                // b), c), d), e), with each step cast back to short.
                short acc = samples[0];
                int last = samples.length - 1;

                for (int index = 1; index <= last; index++) {
                    acc = (short) AudioMixer.Companion.mixSample(acc, samples[index], 0.0f);
                    if (index == last) break;
                }
                return (short) acc;
            case 4:
                return samples[3];
            case 5:
                return samples[4];
            case 6:
                return (short) AudioMixer.Companion.mixSample(samples[3], samples[4], 0.0f);
            default:
                return (short) 0;
        }
    }
}
