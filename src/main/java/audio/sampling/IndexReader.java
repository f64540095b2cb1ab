/*
 * Returns samples[i] directly with no range check; indices outside 0 to samples.length - 1 throw
 * ArrayIndexOutOfBoundsException.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IndexReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public IndexReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        return samples[i];
    }
}
