package app.draw.geometry;

import app.editor2.CommonUtils;

/**
 * A width and height packed into a long: the width's float bits in the high 32 bits, the
 * height's in the low 32 bits.
 */
public final class Size {
    /**
     * No size yet: both halves are NaN.
     */
    public static final long UNSPECIFIED = CommonUtils.packFloats(Float.NaN, Float.NaN);

    private Size() {
    }

    public static float getWidth(long size) {
        return Float.intBitsToFloat((int) (size >>> 32));
    }

    public static float getHeight(long size) {
        return Float.intBitsToFloat((int) (size & 0xFFFFFFFFL));
    }

    /**
     * "Size(200.0, 100.0)", or "Size.Unspecified".
     */
    public static String formatSize(long size) {
        if (size == UNSPECIFIED) {
            return "Size.Unspecified";
        }
        return "Size(" + getWidth(size) + ", " + getHeight(size) + ")";
    }
}
