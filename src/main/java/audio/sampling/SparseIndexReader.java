/*
 * Per-index reader over seven outputs: indices 0 to 2 copy the first three samples, indices 4 to 6
 * copy them again, index 3 folds the whole array with AudioMixer.Companion.mixSample, and other
 * indices yield 0.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SparseIndexReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public SparseIndexReader(short[] samples) {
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
                return samples[2];
            case 3:
                // No seed exists for an empty array, so it is rejected.
                if (samples.length == 0) {
                    throw new UnsupportedOperationException("Empty array can't be reduced.");
                }
                // Left fold seeded with samples[0]: three samples a, b, c give mix(mix(a, b), c);
                // for one sample no mix call happens and a is returned.
                short acc = samples[0];
                int last = samples.length - 1;

                for (int index = 1; index <= last; index++) {
                    acc = (short) AudioMixer.Companion.mixSample(acc, samples[index], 0.0f);
                    if (index == last) break;
                }
                return acc;
            case 4:
                return samples[0];
            case 5:
                return samples[1];
            case 6:
                return samples[2];
            default:
                return (short) 0;
        }
    }
}
