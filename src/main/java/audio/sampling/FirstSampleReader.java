/*
 * Ignores the requested index and always returns samples[0], so with an empty array every call
 * throws ArrayIndexOutOfBoundsException.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FirstSampleReader extends Lambda<Short> implements Function1<Integer, Short> {
    public final short[] samples;

    public FirstSampleReader(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public Short invoke(Integer i) {
        return samples[0];
    }
}
