/*
 * Maps an integer key to a new reader over the shared samples array; keys 2 and 4 both produce
 * SparseReader, 1 gives ReduceAllReader, 3 MixedReader, and any other key SwitchReader.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SmallIndexFactory extends Lambda<Function1<? super Integer, Short>> implements Function1<Integer, Function1<? super Integer, Short>> {
    public final short[] samples;

    public SmallIndexFactory(short[] samples) {
        super(1);
        this.samples = samples;
    }

    public Function1<? super Integer, Short> invoke(Integer i) {
        switch (i) {
            case 1:
                return new ReduceAllReader(samples);
            case 2:
                return new SparseReader(samples);
            case 3:
                return new MixedReader(samples);
            case 4:
                return new SparseReader(samples);
            // Covers 0, negative keys and keys of 5 and up.
            default:
                return new SwitchReader(samples);
        }
    }
}
