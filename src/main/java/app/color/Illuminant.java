package app.color;

/**
 * A white point given by its CIE xy chromaticity.
 */
public final class Illuminant {
    public final float x;
    public final float y;

    public Illuminant(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The XYZ tristimulus values of this white point, normalized to Y = 1.
     */
    public float[] toXyz() {
        return new float[]{x / y, 1.0f, (1.0f - x - y) / y};
    }
}
