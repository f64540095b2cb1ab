/*
 * Turns an integer key into a new reader over the shared samples array: 1 gives
 * ReduceAllAltReader, 2 AveragePairReader, 3 IndexReader, 4 AveragingSparseReader, and any other
 * key SparseIndexReader.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MidIndexFactory extends Lambda<Function1<? super Integer, Short>> implements Function1<Integer, Function1<? super Integer, Short>> {
    public final short[] samples;

    public MidIndexFactory(short[] samples) {
        super(1);
        this.samples = samples;
    }

    public Function1<? super Integer, Short> invoke(Integer i) {
        // The nested conditionals test the keys in order from 1 to 4, so the innermost branch acts
        // as the default.
        return i != 1
                ? (i != 2
                        ? (i != 3
                                ? (i != 4 ? new SparseIndexReader(samples) : new AveragingSparseReader(samples))
                                : new IndexReader(samples))
                        : new AveragePairReader(samples))
                : new ReduceAllAltReader(samples);
    }
}
