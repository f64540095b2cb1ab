/*
 * Maps an output index to a sample: indices 0 and 1 mix samples[0] or samples[1] with samples[2],
 * and indices 3 and 4 copy samples[0] and samples[1] unchanged.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AveragingSparseReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public AveragingSparseReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        switch (i) {
            case 0:
                return (short) AudioMixer.Companion.mixSample(samples[0], samples[2], 0.0f);
            case 1:
                return (short) AudioMixer.Companion.mixSample(samples[1], samples[2], 0.0f);
            case 3:
                return samples[0];
            case 4:
                return samples[1];
            // Index 2 and anything other than 0, 1, 3 or 4 give 0 without reading the array.
            default:
                return (short) 0;
        }
    }
}
