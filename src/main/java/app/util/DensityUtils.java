package app.util;

import kotlinx.coroutines.internal.Symbol;

/**
 * Marker symbols of the state flow slots.
 */
public final class DensityUtils {
    /** The state of an allocated slot that has no pending update. */
    public static final Symbol NONE = new Symbol("NONE");
}
