package app.draw.graphics;

/**
 * Colors packed into a long: the ARGB int in the high 32 bits (the low 32 bits are 0 for sRGB).
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * The alpha from 0 to 1: alpha byte 0x80 gives about 0.502.
     */
    public static float getAlpha(long color) {
        return ((color >>> 56) & 0xFF) / 255.0F;
    }

    /**
     * The same color with alpha (0 to 1, clamped) in place of its own, rounded to a byte.
     */
    public static long withAlpha(long color, float alpha) {
        int argb = (int) (color >>> 32);
        int alphaByte = Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F);
        return (long) ((argb & 0x00FFFFFF) | (alphaByte << 24)) << 32 | (color & 0xFFFFFFFFL);
    }

    public static boolean isEqual(long color, long other) {
        return color == other;
    }
}
