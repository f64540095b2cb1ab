/*
 * Holds a segmentation result: a pixel ByteBuffer plus its width and height, stored as given with
 * no check that the buffer size fits them.
 */
package segmentation;

import androidx.annotation.RecentlyNonNull;

import java.nio.ByteBuffer;

public final class SegmentationMask {
    public final ByteBuffer buffer;
    public final int width;
    public final int height;

    public SegmentationMask(@RecentlyNonNull ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }
}
