/*
 * Wraps a platform Canvas so that drawing code can pass PaintSource paints, app Paths and packed
 * offsets. Each call unwraps these with asFrameworkPaint, internalPath or Offset.getX/getY and
 * forwards to the matching Canvas call with the same coordinates.
 */
package app.draw.graphics;

import android.graphics.Canvas;
import android.graphics.Region;

import app.draw.geometry.Offset;

/**
 * Draws onto a platform Canvas with PaintSource paints.
 */
public class DrawCanvas {
    /**
     * Public, so callers can reach Canvas operations this class does not wrap; both routes act on
     * the same Canvas object.
     */
    public final Canvas internalCanvas;

    public DrawCanvas(Canvas internalCanvas) {
        this.internalCanvas = internalCanvas;
    }

    public void drawRect(float left, float top, float right, float bottom, PaintSource paint) {
        internalCanvas.drawRect(left, top, right, bottom, paint.asFrameworkPaint());
    }

    public void drawRoundRect(float left, float top, float right, float bottom, float radiusX, float radiusY,
            PaintSource paint) {
        internalCanvas.drawRoundRect(left, top, right, bottom, radiusX, radiusY, paint.asFrameworkPaint());
    }

    /**
     * Reads path.internalPath directly, so a null path throws.
     */
    public void drawPath(Path path, PaintSource paint) {
        internalCanvas.drawPath(path.internalPath, paint.asFrameworkPaint());
    }

    /**
     * center is a packed Offset.
     */
    public void drawCircle(long center, float radius, PaintSource paint) {
        internalCanvas.drawCircle(Offset.getX(center), Offset.getY(center), radius, paint.asFrameworkPaint());
    }

    /**
     * clipOp 0 cuts the rectangle out of the clip, 1 keeps only what lies inside it.
     */
    public void clipRect(float left, float top, float right, float bottom, int clipOp) {
        // Any clipOp other than 0 intersects, not only 1.
        internalCanvas.clipRect(left, top, right, bottom, clipOp == 0 ? Region.Op.DIFFERENCE : Region.Op.INTERSECT);
    }
}
