/*
 * Reads the first two samples twice over: indices 0 and 3 return samples[0], indices 1 and 4
 * return samples[1], and every other index returns 0 without reading the array.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SparseReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public SparseReader(short[] samples) {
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
                return samples[0];
            case 4:
                return samples[1];
            default:
                return (short) 0;
        }
    }
}
