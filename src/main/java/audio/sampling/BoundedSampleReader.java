/*
 * Reads one sample per output index: indices 0 to 5 copy the matching array entry, index 6 depends
 * on sampleCount, and all other indices yield 0.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BoundedSampleReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;
    /**
     * Count supplied by the caller, consulted only for index 6; it is not checked against
     * samples.length.
     */
    public final int sampleCount;

    public BoundedSampleReader(short[] samples, int sampleCount) {
        super(1);
        this.samples = samples;
        this.sampleCount = sampleCount;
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
                return samples[3];
            case 4:
                return samples[4];
            case 5:
                return samples[5];
            case 6:
                // The seventh sample only exists for counts of seven or more
                return sampleCount >= 7 ? samples[6] : 0;
            // Negative indices and indices above 6 read nothing.
            default:
                return 0;
        }
    }
}
