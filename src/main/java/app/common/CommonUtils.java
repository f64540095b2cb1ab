package app.common;

import app.color.Illuminant;

public final class CommonUtils {
    /**
     * The white point of the XYZ connection space: D50.
     */
    public static final Illuminant REFERENCE_WHITE_POINT = new Illuminant(0.34567f, 0.35850f);

    /**
     * REFERENCE_WHITE_POINT as XYZ. Shared: callers copy it before changing it.
     */
    public static final float[] REFERENCE_WHITE_XYZ = {0.964212f, 1.0f, 0.825188f};
}
