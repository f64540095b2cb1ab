package gl;

/**
 * Size of the buffer behind an offscreen EGL surface, in pixels.
 */
public final class BufferSizer {
    public int width;
    public int height;

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
