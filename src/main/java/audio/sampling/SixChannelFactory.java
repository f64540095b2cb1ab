/*
 * Maps an integer key to a new reader over the shared samples array: 1 gives ReduceAllShortReader,
 * 2 PairAverageReader, 3 QuadPairReader, 4 SparseCopyReader, and every other key
 * BoundedIndexReader.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SixChannelFactory extends Lambda<Function1<? super Integer, Short>> implements Function1<Integer, Function1<? super Integer, Short>> {
    public final short[] samples;

    public SixChannelFactory(short[] samples) {
        super(1);
        this.samples = samples;
    }

    public Function1<? super Integer, Short> invoke(Integer i) {
        // Keys are tested in order, so 0, negatives and keys above 4 all reach the innermost
        // fallback.
        return i != 1
                ? (i != 2
                        ? (i != 3
                                ? (i != 4 ? new BoundedIndexReader(samples) : new SparseCopyReader(samples))
                                : new QuadPairReader(samples))
                        : new PairAverageReader(samples))
                : new ReduceAllShortReader(samples);
    }
}
