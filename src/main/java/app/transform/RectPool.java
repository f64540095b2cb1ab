/*
 * Static pool of android Rects built by RectFactory. obtain() zeroes a pooled Rect so callers
 * always start from (0,0,0,0), obtainSet() overwrites all four values, and recycle() hands a Rect
 * back to the pool.
 */
package app.transform;

import android.graphics.Rect;

import pool.ObjectPool;

public final class RectPool
{
    public static final ObjectPool pool;

    static
    {
        pool = new ObjectPool(80, RectFactory.instance);
    }

    public static final Rect obtain()
    {
        final Rect recycleAble = (Rect) RectPool.pool.obtain();
        recycleAble.set(0, 0, 0, 0);
        return recycleAble;
    }

    public static final Rect obtainSet(final int left, final int top, final int right, final int bottom)
    {
        final Rect recycleAble = (Rect) RectPool.pool.obtain();
        recycleAble.set(left, top, right, bottom);
        return recycleAble;
    }

    public static final synchronized void recycle(final Rect rect)
    {
        RectPool.pool.recycle(rect);
    }
}
