/*
 * Caches the four strip geometries of a border, each a Triplet of rects, for given bounds and
 * thickness; subclasses build each strip.
 */
package collage;

import android.graphics.Rect;
import android.graphics.RectF;

import holder.Triplet;

public abstract class BorderCache {

    public float thickness;
    public final Rect bounds = new Rect();
    public Triplet left;
    public Triplet top;
    public Triplet right;
    public Triplet bottom;

    public abstract Triplet createTop();
    public abstract Triplet createRight();
    public abstract Triplet createLeft();
    public abstract Triplet createBottom();

    public static RectF makeRect(float left, float top, float width, float height) {
        return new RectF(left, top, left + width, top + height);
    }

    public final Triplet getBottom() {
        Triplet temp = bottom != null ? bottom : createBottom();
        // Stored so later calls reuse the strip until the field is cleared.
        return this.bottom = temp;
    }
}
