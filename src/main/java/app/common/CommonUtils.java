package app.common;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import app.color.Illuminant;
import kotlin.jvm.functions.Function0;

public final class CommonUtils {
    /**
     * The white point of the XYZ connection space: D50.
     */
    public static final Illuminant REFERENCE_WHITE_POINT = new Illuminant(0.34567f, 0.35850f);

    /**
     * REFERENCE_WHITE_POINT as XYZ. Shared: callers copy it before changing it.
     */
    public static final float[] REFERENCE_WHITE_XYZ = {0.964212f, 1.0f, 0.825188f};

    /**
     * A composition local whose value, where none is provided, comes from the factory.
     */
    public static <T> ProvidableCompositionLocal<T> createLocal(Function0<? extends T> defaultFactory) {
        return CompositionLocalKt.staticCompositionLocalOf(defaultFactory);
    }
}
