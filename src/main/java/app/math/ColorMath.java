package app.math;

/**
 * Memory figures for sizing bitmaps.
 */
public final class ColorMath {

    private ColorMath() {
    }

    /** The bytes the heap can still grow by: its limit minus what is in use. */
    public static float getAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (float) (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()));
    }
}
