/*
 * Maps an integer key to a new reader over the shared samples array: 1 gives ReduceAllLastReader,
 * 2 MidpointPairReader, 3 QuadAverageReader, 4 DirectIndexReader, and any other key
 * MixedShortReader.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WideIndexFactory extends Lambda<Function1<? super Integer, Short>> implements Function1<Integer, Function1<? super Integer, Short>> {
    public final short[] samples;

    public WideIndexFactory(short[] samples) {
        super(1);
        this.samples = samples;
    }

    public Function1<? super Integer, Short> invoke(Integer i) {
        // Keys are checked from 1 to 4 in turn, so 0, negatives and anything above 4 reach
        // MixedShortReader.
        return i != 1
                ? (i != 2
                        ? (i != 3
                                ? (i != 4 ? new MixedShortReader(samples) : new DirectIndexReader(samples))
                                : new QuadAverageReader(samples))
                        : new MidpointPairReader(samples))
                : new ReduceAllLastReader(samples);
    }
}
