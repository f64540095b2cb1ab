/*
 * Returns samples[i] unchanged for any index; an index outside the array throws
 * ArrayIndexOutOfBoundsException, and a null index throws when it is unboxed.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DirectIndexReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public DirectIndexReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        return samples[i];
    }
}
