package app.draw.canvas;

import android.support.v4.media.c_2;

import app.editor2.CommonUtils;

/**
 * The draw style that outlines a shape: line width in pixels, cap (0 butt, 1 round, 2 square),
 * miter limit, join (0 miter, 1 round, 2 bevel) and path effect.
 */
public final class Stroke extends c_2 {
    public final float width;
    public final int cap;
    public final float miter;
    public final int join;
    public final CommonUtils pathEffect;

    public Stroke(float width, float miter, int cap, int join, CommonUtils pathEffect) {
        this.width = width;
        this.miter = miter;
        this.cap = cap;
        this.join = join;
        this.pathEffect = pathEffect;
    }
}
