/*
 * Copies a segmentation mask's buffer, width and height into the fields buffer, offset and length,
 * after rejecting a null mask with "null reference".
 */
package vision;

import androidx.annotation.RecentlyNonNull;

import java.nio.ByteBuffer;
import java.util.Objects;

import segmentation.SegmentationMask;

public final class BufferData {

    public final ByteBuffer buffer;
    public final int offset;
    public final int length;

    public BufferData(@RecentlyNonNull SegmentationMask segmentationMask) {
        Objects.requireNonNull(segmentationMask, "null reference");
        this.buffer = segmentationMask.buffer;
        this.offset = segmentationMask.width;
        this.length = segmentationMask.height;
    }
}
