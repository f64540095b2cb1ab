/*
 * Returns samples[i] for indices 1 through 5 and 0 for anything else, including index 0; asking
 * for index 5 needs an array of at least six entries.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BoundedIndexReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public BoundedIndexReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        return (i == 1 || i == 2 || i == 3 || i == 4 || i == 5) ? samples[i] : (short) 0;
    }
}
