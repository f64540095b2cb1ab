/*
 * Copies selected samples by output index: 0 and 1 read samples[0] and samples[1], 3 reads
 * samples[4] and 5 reads samples[5]; indices 2 and 4 and all others give 0.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SparseCopyReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;
    public SparseCopyReader(short[] samples) {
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
            case 3:
                return samples[4];
            case 5:
                return samples[5];
            default:
                return (short) 0;
        }
    }
}
