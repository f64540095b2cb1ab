package app.draw.math;

import app.editor2.CommonUtils;

/**
 * Makes the packed points that app.draw.geometry.Offset reads.
 */
public final class OffsetUtils {
    private OffsetUtils() {
    }

    public static long offsetOf(float x, float y) {
        return CommonUtils.packFloats(x, y);
    }
}
