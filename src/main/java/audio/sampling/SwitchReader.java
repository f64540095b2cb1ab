/*
 * Per-index reader in which indices 0 and 4 copy samples[0], indices 1 and 5 copy samples[1], and
 * indices 2, 3 and 6 each fold the whole array through AudioMixer.Companion.mixSample; other
 * indices give 0.
 */
package audio.sampling;

import audio.AudioMixer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SwitchReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public SwitchReader(short[] samples) {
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
                // An empty array cannot seed the fold and throws UnsupportedOperationException
                // here, whereas indices 0, 1, 4 and 5 would throw ArrayIndexOutOfBoundsException
                // on it.
                if (samples.length == 0) {
                    throw new UnsupportedOperationException("Empty array can't be reduced.");
                }
                // Folds left to right from samples[0]: [a, b, c] gives mix(mix(a, b), c), with
                // each step cast back to short.
                short acc = samples[0];
                int last = samples.length - 1;

                for (int index = 1; index <= last; index++) {
                    acc = (short) AudioMixer.Companion.mixSample(acc, samples[index], 0.0f);
                    if (index == last) break;
                }
                return acc;
            case 3:
                // Locals declared in one case share the switch block's scope, so this repeat of
                // the fold needs the distinct names acc2 and last2.
                if (samples.length == 0) {
                    throw new UnsupportedOperationException("Empty array can't be reduced.");
                }
                short acc2 = samples[0];
                int last2 = samples.length - 1;

                for (int index = 1; index <= last2; index++) {
                    acc2 = (short) AudioMixer.Companion.mixSample(acc2, samples[index], 0.0f);
                    if (index == last2) break;
                }
                return acc2;
            case 4:
                return samples[0];
            case 5:
                return samples[1];
            case 6:
                if (samples.length == 0) {
                    throw new UnsupportedOperationException("Empty array can't be reduced.");
                }
                // Third copy of the fold, for index 6; a two-element array [a, b] gives mix(a, b).
                short acc3 = samples[0];
                int last3 = samples.length - 1;

                for (int index = 1; index <= last3; index++) {
                    acc3 = (short) AudioMixer.Companion.mixSample(acc3, samples[index], 0.0f);
                    if (index == last3) break;
                }
                return acc3;
            default:
                return (short) 0;
        }
    }
}
