package app.color;

/**
 * A chromatic adaptation transform: the 3x3 matrix, column-major, from XYZ to a cone response
 * space in which white points are adapted.
 */
public final class ChromaticAdaptation {
    /**
     * The Bradford transform.
     */
    public static final ChromaticAdaptation DEFAULT = new ChromaticAdaptation(new float[]{
            0.8951f, -0.7502f, 0.0389f,
            0.2664f, 1.7135f, -0.0685f,
            -0.1614f, 0.0367f, 1.0296f});

    public final float[] matrix;

    public ChromaticAdaptation(float[] matrix) {
        this.matrix = matrix;
    }
}
