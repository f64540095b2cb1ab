package gl;

/**
 * Vertices of the shapes the GL code draws.
 */
public final class ShapeConstants {
    /**
     * The quad over the whole target in clip space (x, y per corner), in triangle-strip order:
     * bottom left, bottom right, top left, top right.
     */
    public static final float[] DEFAULT_VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private ShapeConstants() {
    }
}
