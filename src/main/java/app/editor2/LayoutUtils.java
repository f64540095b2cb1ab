/*
 * Groups unrelated static helpers with a singleton that serves as a Firebase ComponentFactory. The
 * helpers pick a size by orientation, build a flex layout, read a nullable value and convert
 * seconds to microseconds with clamping. The two marker Symbols are made once at class
 * initialization.
 */
package app.editor2;

public final class LayoutUtils implements com.google.firebase.components.ComponentFactory {
    public static final kotlinx.coroutines.internal.Symbol removedTaskMarker;
    public static final kotlinx.coroutines.internal.Symbol closedEmptyMarker;
    public static final LayoutUtils instance;

    static {
        LayoutUtils layoutUtils = new LayoutUtils();
        instance = layoutUtils;
        removedTaskMarker = new kotlinx.coroutines.internal.Symbol("REMOVED_TASK");
        closedEmptyMarker = new kotlinx.coroutines.internal.Symbol("CLOSED_EMPTY");
    }

    public static int pickSize(e1.s measured, int orientation) {
        // Orientation 1 selects g_2, and any other value selects h.
        return orientation == 1 ? measured.g_2 : measured.h;
    }

    public static e1.j_2 createFlexLayout(int orientation, kotlin.jvm.functions.Function5 arrangement, float crossAxisSize, z.g crossAxisAlignment) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrangement, "arrangement");
        // The argument order changes here: crossAxisSize comes before arrangement in this
        // constructor.
        return new z.l_2(orientation, crossAxisSize, arrangement, crossAxisAlignment);
    }


    @Override
    public Object create(com.google.firebase.components.ComponentContainer container) {
        // Each call resolves the l8.j_2 component from the container and wraps it in a new l8.d_2.
        return new l8.d_2(container.get(l8.j_2.class));
    }

    public static float valueOrZero(z.m_2 value) {
        if (value == null)
            return 0.0F;

        return value.a;
    }


    public static long secondsToMicros(long seconds) {
        if (seconds <= 0L) {
            // Zero and negative inputs map to 0, so -5 gives 0.
            return 0L;
        } else {
            long MICROS_PER_SECOND = 1000000L;
            // Largest input whose product with MICROS_PER_SECOND still fits into a long.
            long MICROS_PER_SECOND_OVERFLOW = 9223372036854L;


            if (seconds >= MICROS_PER_SECOND_OVERFLOW)
                return 9223372036854775807L;
            // For example, 3 seconds gives 3,000,000, while 10^13 seconds is past the threshold
            // and returns Long.MAX_VALUE instead of overflowing.
            return seconds * MICROS_PER_SECOND;

        }
    }
}
