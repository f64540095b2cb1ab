package app.draw.graphics;

/**
 * A shape to draw, held in a platform Path.
 */
public final class Path {
    public final android.graphics.Path internalPath;

    public Path() {
        this(new android.graphics.Path());
    }

    public Path(android.graphics.Path internalPath) {
        this.internalPath = internalPath;
    }
}
