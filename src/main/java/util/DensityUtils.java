package util;

/**
 * Rounding of computed sizes, sample positions and counts.
 */
public class DensityUtils {

    /** The nearest int, halves rounded up; NaN is not a number to round. */
    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return (int) Math.round(value);
    }

    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /** The nearest long, halves rounded up; NaN is not a number to round. */
    public static long roundToLong(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /** The index nearest to a position computed as a double, e.g. a time times a sample rate. */
    public static long toIndex(double position) {
        return roundToLong(position);
    }

    /** The base-2 logarithm. */
    public static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
