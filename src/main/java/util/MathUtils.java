package util;

/**
 * Clamping and blending of numbers.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** The value limited to min..max; a min above max wins. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(value, max));
    }

    /** (weight - fraction) * start + scaledEnd: with weight 1, the linear blend of start toward an end already scaled by fraction. */
    public static float blend(float weight, float fraction, float start, float scaledEnd) {
        return (weight - fraction) * start + scaledEnd;
    }
}
