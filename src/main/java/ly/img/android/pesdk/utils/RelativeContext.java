package ly.img.android.pesdk.utils;

import android.graphics.Rect;

/**
 * The area that relative brush coordinates refer to: a relative point (0..1 on each axis) lies
 * at offsetX + x * width, offsetY + y * height. Relative lengths, such as brush sizes, are
 * fractions of size, the longer side.
 */
public final class RelativeContext {
    public final double offsetX;
    public final double offsetY;
    public final double width;
    public final double height;
    public final double size;

    public RelativeContext(Rect rect) {
        offsetX = rect.left;
        offsetY = rect.top;
        width = rect.width();
        height = rect.height();
        size = Math.max(width, height);
    }

    /** Turns the absolute x, y pairs of points into relative ones, in place. */
    public void mapPoint(float[] points) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = (float) ((points[i] - offsetX) / width);
            points[i + 1] = (float) ((points[i + 1] - offsetY) / height);
        }
    }

    /** Turns the relative x, y pairs of points into absolute ones, in place. */
    public void mapToAbsolute(float[] points) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = (float) (points[i] * width + offsetX);
            points[i + 1] = (float) (points[i + 1] * height + offsetY);
        }
    }
}
