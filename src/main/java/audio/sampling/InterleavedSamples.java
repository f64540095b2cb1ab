/*
 * Holds an interleaved short sample buffer with its channel count and offset, and computes once
 * how many whole frames it spans.
 */
package audio.sampling;

import kotlin.jvm.internal.Intrinsics;

public final class InterleavedSamples {
    public short[] samples;
    public int channels;
    public int offset;
    public final int frameCount;

    public InterleavedSamples(short[] samples, int offset, int channels, float[] floats) {
        Intrinsics.checkNotNullParameter(samples, "samples");
        this.samples = samples;
        this.offset = offset;
        this.channels = channels;
        // Integer division drops a partial frame: 7 samples over 2 channels give 3 frames; a
        // channels value of 0 throws ArithmeticException.
        this.frameCount = this.samples.length / channels;
    }
}
