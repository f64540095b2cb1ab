/*
 * Maps an output index to one sample from a shared short array; indices 0 and 1 each pair a front
 * sample with samples[2].
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AveragePairReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public AveragePairReader(short[] samples) {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        // Indices other than 0 and 1 give 0 without reading the array; 0 and 1 need at least three
        // entries.
        switch (i) {
            case 0:
                return (short) AudioMixer.Companion.mixSample(samples[0], samples[2], 0.0f);
            case 1:
                return (short) AudioMixer.Companion.mixSample(samples[1], samples[2], 0.0f);
            default:
                return (short) 0;
        }
    }
}
