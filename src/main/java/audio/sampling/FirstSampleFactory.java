/*
 * Ignores its integer argument and returns a new FirstSampleReader over the same samples array on
 * each call, so every key yields a reader of the first sample.
 */
package audio.sampling;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FirstSampleFactory extends Lambda<FirstSampleReader> implements Function1<Integer, FirstSampleReader> {
    public final short[] samples;
    public FirstSampleFactory(short[] samples) {
        super(1);
        this.samples = samples;
    }

    @Override
    public FirstSampleReader invoke(Integer i) {
        return new FirstSampleReader(samples);
    }
}
