/*
 * Index 0 mixes samples[0] with samples[3], index 1 mixes samples[1] with samples[4], and index 2
 * mixes those two results again; other indices give 0.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QuadAverageReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public QuadAverageReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        switch (i) {
            case 0:
                return (short) AudioMixer.Companion.mixSample(samples[0], samples[3], 0.0f);
            case 1:
                return (short) AudioMixer.Companion.mixSample(samples[1], samples[4], 0.0f);
            case 2:
                // Recomputes both pair mixes inline and then combines them, casting each inner
                // result to short before the outer call; with inner results p0 and p1 the output
                // is mix(p0, p1).
                return (short) AudioMixer.Companion.mixSample((short) AudioMixer.Companion.mixSample(samples[0], samples[3], 0.0f),
                                                             (short) AudioMixer.Companion.mixSample(samples[1], samples[4], 0.0f),
                                                             0.0f);
            default:
                return (short) 0;
        }
    }
}
