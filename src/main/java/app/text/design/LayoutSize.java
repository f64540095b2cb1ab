package app.text.design;

import app.state.ImageSize;

/**
 * The size of a text-design layout or element. ratio is the wanted height-to-width ratio that the
 * layer shaping it reads.
 */
public final class LayoutSize {

    public float width;
    public float height;
    public float ratio;

    public LayoutSize(float width, float height) {
        this.width = width;
        this.height = height;
        this.ratio = width == 0.0F ? 0.0F : height / width;
    }

    public LayoutSize(ImageSize size) {
        this(size.width, size.height);
    }
}
