package app.color;

import android.graphics.ColorMatrix;

/**
 * Colour matrices of the adjustments. Each takes the change from neutral (0 leaves the colour as it
 * is); offsets are in 0..255 units, as ColorMatrix keeps them.
 */
public final class ColorMath {

    private ColorMath() {
    }

    /** Saturation: -1 gives grey, 0 keeps the colour, 1 doubles its distance from grey. */
    public static ColorMatrix createSaturationMatrix(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation + 1f);
        return matrix;
    }

    /** Contrast around mid grey: the distance of r, g and b from 127.5 is scaled by 1 + contrast. */
    public static ColorMatrix createContrastMatrix(float contrast) {
        float scale = contrast + 1f;
        return scaleAndOffset(scale, 127.5f * (1f - scale), 1f);
    }

    /** Brightness: adds brightness times 255 to r, g and b. */
    public static ColorMatrix createBrightnessMatrix(float brightness) {
        return scaleAndOffset(1f, brightness * 255f, 1f);
    }

    /** Opacity: scales alpha by opacity and leaves the colour. */
    public static ColorMatrix createOpacityMatrix(float opacity) {
        return scaleAndOffset(1f, 0f, opacity);
    }

    private static ColorMatrix scaleAndOffset(float scale, float offset, float alpha) {
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, alpha, 0});
    }
}
