package holder;

import android.graphics.RectF;

/**
 * The three rects of one border strip: first (start piece), second (middle), third (end piece).
 * The first count slots start as empty rects, so a slot that the strip leaves unset covers
 * nothing when drawn.
 */
public final class Triplet {
    public Object first;
    public Object second;
    public Object third;

    public Triplet(int count) {
        if (count > 0) {
            first = new RectF();
        }
        if (count > 1) {
            second = new RectF();
        }
        if (count > 2) {
            third = new RectF();
        }
    }
}
