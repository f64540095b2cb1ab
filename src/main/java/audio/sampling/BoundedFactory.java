/*
 * Given an integer key, builds a new per-index reader over the shared samples array; keys 1 to 4
 * pick fixed readers, and every other key falls back to BoundedSampleReader, which also receives
 * sampleCount.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BoundedFactory extends Lambda<Function1<? super Integer, Short>> implements Function1<Integer, Function1<? super Integer, Short>> {
    public final short[] samples;
    public final int sampleCount;

    public BoundedFactory(short[] samples, int sampleCount) {
        super(1);
        this.samples = samples;
        this.sampleCount = sampleCount;
    }

    public Function1<? super Integer, Short> invoke(Integer i) {
        switch (i) {
            case 1:
                return new ReduceAllThirdReader(samples);
            case 2:
                return new PairAverageAltReader(samples);
            case 3:
                return new QuadPairReader(samples);
            case 4:
                return new SparseCopyReader(samples);
            // Keys 5, 6 and 7 are listed only to fall through; they, zero, negatives and larger
            // keys all get the same bounded reader.
            case 5:
            case 6:
            case 7:
            default:
                return new BoundedSampleReader(samples, sampleCount);
        }
    }
}
