package audio.sampling;

import kotlin.jvm.internal.Lambda;

/**
 * Picks at construction which key-to-reader factory serves a sample count; each factory keeps a
 * reference to the same samples array.
 */
public final class ReaderFactory {
    /**
     * Held as a raw Lambda, so callers must cast it to the function type they need.
     */
    public final Lambda reader;

    public ReaderFactory(final short[] samples, final int sampleCount) {
        // Selects the reader factory matching the sample count
        switch (sampleCount) {
            case 1:
                reader = new FirstSampleFactory(samples);
                break;
            case 2:
                reader = new SmallIndexFactory(samples);
                break;
            case 3:
                reader = new MidIndexFactory(samples);
                break;
            case 4:
                reader = new WideIndexFactory(samples);
                break;
            case 5:
                reader = new SixChannelFactory(samples);
                break;
            // Counts of 0, negative counts and counts of 6 or more all go to BoundedFactory, which
            // also keeps sampleCount.
            default:
                reader = new BoundedFactory(samples, sampleCount);
                break;
        }
    }
}
