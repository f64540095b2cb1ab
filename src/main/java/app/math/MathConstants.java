/*
 * Exposes ln 2; the static block's fourth root of ulp(1.0) is discarded.
 */
package app.math;

public final class MathConstants {
    public static final double LN2 = Math.log(2);

    static {
        Math.sqrt(Math.sqrt(Math.ulp(1.0)));
    }
}
