/*
 * Pooled RectF that keeps itself within optional rules: a fixed aspect ratio, a minimum side
 * (minSize with enforceMin) and a bounding box (limit with clipToLimit). The overridden RectF
 * mutators let RectF change the edges and then call applyConstraints. That method works out a
 * legal width and height and hands them to setSizeFromEdge, which reads an anchor point, resizes
 * from the origin, and has applyEdgeOffset move the rect back through offsetWithinLimit. Instances
 * come from the shared pool through the obtain* helpers and go back through recycle(), which
 * refuses permanent ones.
 */
package app.transform;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import diagnostics.DebugTrace;
import geometry.Edge;
import util.MathUtils;
import pool.ObjectPool;

public final class MultiRect extends RectF implements Poolable, Resettable
{
    /**
     * Shared pool behind every obtain* helper; recycle() returns instances here.
     */
    public static final ObjectPool pool;
    /**
     * Builds the rect with new rather than from the pool, then reads the edges through
     * readFromParcel. The new instance has the constructor defaults (no ratio, no minimum, no
     * clipping), so applyConstraints returns without changing anything.
     */
    public static final Parcelable.Creator<MultiRect>   CREATOR = new Parcelable.Creator<MultiRect>()
    {
        @Override
        public final MultiRect createFromParcel(final Parcel parcel)
        {
            final MultiRect multiRect = new MultiRect();
            multiRect.readFromParcel(parcel);
            return multiRect;
        }

        @Override
        public final MultiRect[] newArray(final int size)
        {
            return new MultiRect[size];
        }
    };
    /**
     * When true, recycle() logs an error and keeps this instance out of the pool.
     */
    public              boolean              permanent;
    /**
     * Bounding box used only while clipToLimit is true. copyFrom copies its values into this
     * instance's own RectF instead of sharing the other rect's object.
     */
    public              RectF                limit;
    /**
     * Smallest allowed side, honored only while enforceMin is true; defaults to Float.MIN_VALUE,
     * the smallest positive float.
     */
    public              float                minSize;
    public              boolean              enforceMin;
    public              boolean              clipToLimit;
    /**
     * Required width/height ratio. It is boxed so that null can mean no fixed ratio.
     */
    public              Double               aspectRatio;
    /**
     * Stops the same instance from entering the pool twice; volatile, so a value written on one
     * thread is visible on others.
     */
    public volatile     boolean              recycled;
    /**
     * Link used when this rect sits in a PoolEntry chain, read and written through
     * getNext/setNext.
     */
    public              Poolable             next;

    static
    {
        pool = new ObjectPool(2000, MultiRectFactory.instance);
    }

    public MultiRect()
    {
        this.permanent = false;
        this.limit = new RectF();
        this.minSize = Float.MIN_VALUE;
        this.enforceMin = false;
        this.clipToLimit = false;
        this.aspectRatio = null;
        this.recycled = false;
        this.next = null;
    }

    public static final MultiRect obtain()
    {
        // The cast is needed because the pool is declared as a raw ObjectPool.
        return (MultiRect)MultiRect.pool.obtain();
    }

    /**
     * The edges go through set(), so any constraints on the pooled instance are applied to them.
     */
    public static final MultiRect obtainSet(final float left, final float top, final float right, final float bottom)
    {
        final MultiRect obtain = obtain();
        obtain.set(left, top, right, bottom);
        return obtain;
    }

    public static final MultiRect obtainSetInt(final int left, final int top, final int right, final int bottom)
    {
        return obtainSet((float)left, (float)top, (float)right, (float)bottom);
    }

    /**
     * copyFrom carries over the constraint settings as well as the edges.
     */
    public static final MultiRect obtainCopy(final MultiRect multiRect)
    {
        final MultiRect obtain = obtain();
        obtain.copyFrom(multiRect);
        return obtain;
    }

    public static final MultiRect obtainFromRect(final RectF rectF)
    {
        final MultiRect obtain = obtain();
        obtain.set(rectF);
        return obtain;
    }

    public static final MultiRect obtainFromEntry(final PoolEntry poolEntry)
    {
        return (MultiRect)MultiRect.pool.obtainFor(poolEntry);
    }

    public static final MultiRect obtainCopyFromEntry(final PoolEntry poolEntry, final MultiRect multiRect)
    {
        final MultiRect obtainFromEntry = obtainFromEntry(poolEntry);
        obtainFromEntry.copyFrom(multiRect);
        return obtainFromEntry;
    }

    /**
     * Marks the instance permanent, so recycle() will refuse it.
     */
    public static final MultiRect obtainPermanent()
    {
        final MultiRect multiRect = (MultiRect) MultiRect.pool.obtain();
        multiRect.permanent = true;
        return multiRect;
    }

    /**
     * Rect from (0,0) to (width,height), marked permanent.
     */
    public static final MultiRect obtainPermanentSized(final float width, final float height)
    {
        final MultiRect obtainSet = obtainSet(0.0f, 0.0f, width, height);
        obtainSet.permanent = true;
        return obtainSet;
    }

    public static boolean isFinite(final float value)
    {
        // value == value is false only for NaN, so this rejects NaN as well as both infinities.
        return value == value && !Float.isInfinite(value);
    }

    /**
     * Three outcomes: a permanent instance is logged and kept; a first call sets recycled and
     * gives the instance to the pool; a repeat call only logs a stack trace, so the pool never
     * gets it twice. reset() clears the flag again.
     */
    @Override
    public final void recycle()
    {
        if (this.permanent)
        {
            final StringBuilder sb = new StringBuilder();
            sb.append("recycle of a permanent MultiRect is not allowed with recycle() use forcedRecycle() instead, ");
            sb.append(DebugTrace.caller(1));
            Log.e("IllegalState", sb.toString());
            return;
        }
        if (!this.recycled)
        {
            this.recycled = true;
            MultiRect.pool.recycle(this);
            return;
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("MultiRect already recycled, ");
        sb2.append(DebugTrace.stackTrace());
        Log.e("IllegalState", sb2.toString());
    }

    /**
     * Works out a legal size and positions it around the anchor edge; a null edge anchors at the
     * center.
     */
    public final void applyConstraints(final Edge edge)
    {
        // If any edge is NaN or infinite, all constraint work is skipped and the rect is left
        // untouched.
        if (isFinite(this.top) && isFinite(this.left) && isFinite(this.right) && isFinite(this.bottom))
        {
            final double minSize = this.minSize;
            double newWidth;
            double newHeight;
            if (this.aspectRatio != null)
            {
                double fittedWidth = this.width();
                newHeight = this.height();
                final double currentRatio = fittedWidth / newHeight;
                // Shrinks whichever side is too long for the ratio; no side grows here. For
                // example, 100x100 with ratio 2 gives currentRatio 1, so the height becomes 50.
                if (this.aspectRatio > currentRatio)
                {
                    newHeight = fittedWidth / this.aspectRatio;
                }
                else if (this.aspectRatio < currentRatio)
                {
                    fittedWidth = this.aspectRatio * newHeight;
                }
                // Grows the short side up to the minimum: the height when the ratio is 1 or more,
                // otherwise the width. Continuing the example with minSize 60, the height 50 is
                // below 60, so the size becomes 120x60.
                if (this.enforceMin)
                {
                    if (this.aspectRatio >= 1.0 && newHeight < minSize)
                    {
                        newWidth = this.aspectRatio * minSize;
                        newHeight = minSize;
                    }
                    else if (this.aspectRatio <= 1.0 && fittedWidth < minSize)
                    {
                        newWidth = minSize;
                        newHeight = minSize / this.aspectRatio;
                    }
                    else
                    {
                        newWidth = fittedWidth;
                    }
                }
                else
                {
                    newWidth = fittedWidth;
                }
                // Clipping runs last and can undo the minimum while keeping the ratio. With a
                // 100x100 limit the limit ratio is 1; since 2 >= 1 and the width 120 exceeds 100,
                // the size becomes 100x50.
                if (this.clipToLimit)
                {
                    final double limitWidth = this.limit.width();
                    final double limitHeight = this.limit.height();
                    final double limitRatio = limitWidth / limitHeight;
                    if (this.aspectRatio >= limitRatio && newWidth > limitWidth)
                    {
                        newHeight = limitWidth / this.aspectRatio;
                        newWidth = limitWidth;
                    }
                    else if (this.aspectRatio <= limitRatio && newHeight > limitHeight)
                    {
                        newWidth = this.aspectRatio * limitHeight;
                        newHeight = limitHeight;
                    }
                }
            }
            else
            {
                // Without a ratio each side is handled on its own. When neither the minimum nor
                // clipping is active there is nothing to enforce, so the method returns without
                // moving the rect.
                final boolean clipToLimit = this.clipToLimit;
                if (clipToLimit && this.enforceMin)
                {
                    newWidth = MathUtils.clamp(this.width(), minSize, this.limit.width());
                    newHeight = MathUtils.clamp(this.height(), minSize, this.limit.height());
                }
                else if (this.enforceMin)
                {
                    newWidth = Math.max(this.width(), minSize);
                    newHeight = Math.max(this.height(), minSize);
                }
                else
                {
                    if (!clipToLimit)
                    {
                        return;
                    }
                    newWidth = Math.min(this.width(), this.limit.width());
                    newHeight = Math.min(this.height(), this.limit.height());
                }
            }
            // Only the size is decided above; setSizeFromEdge places the rect around the anchor.
            this.setSizeFromEdge(edge, (float) newWidth, (float) newHeight);
        }
    }

    @Override
    public final void clearState()
    {
    }

    /**
     * Current width/height, or 0 when either side is 0, so an empty rect never yields an infinite
     * or NaN ratio. For example, 200x100 gives 2.0.
     */
    public final double computeAspectRatio()
    {
        if (this.width() != 0.0f && this.height() != 0.0f)
        {
            return (double) this.width() / this.height();
        }
        return 0.0;
    }

    public final float[] getEdgePoint(final Edge edge)
    {
        // Returns a new array {x, y}, the layout setEdgeFrom reads.
        return new float[]{edge.getX(this), edge.getY(this)};
    }

    @Override
    public final void finalize() throws Throwable
    {
        super.finalize();
        MultiRect.pool.getClass();
    }

    public final Rect obtainRoundOut()
    {
        // The result comes from RectPool, so the caller can return it with RectPool.recycle.
        // RectF.roundOut floors left and top and ceils right and bottom.
        final Rect recycleAble = RectPool.obtain();
        this.roundOut(recycleAble);
        return recycleAble;
    }

    public final Rect obtainRound()
    {
        // RectF.round rounds each edge to the nearest integer.
        final Rect recycleAble = RectPool.obtain();
        this.round(recycleAble);
        return recycleAble;
    }

    public final MultiRect setLeftClamped(final float value)
    {
        // Writes the field directly, so unlike set() it skips applyConstraints and the ratio and
        // minimum are not enforced. Only the limit is honored, and only while clipToLimit is on.
        // Left and top are clamped with max, right and bottom with min.
        this.left = value;
        if (this.clipToLimit)
        {
            this.left = Math.max(this.left, this.limit.left);
        }
        return this;
    }

    public final MultiRect setEdge(final Edge edge, final float x, final float y)
    {
        // cases follow the declaration order of the Edge constants
        switch (edge.ordinal())
        {
            case 0:
                this.left = x;
                this.top = y;
                break;

            case 1:
                this.top = y;
                break;

            case 2:
                this.left = x;
                break;

            case 3:
                this.right = x;
                break;

            case 4:
                this.bottom = y;
                break;

            case 5:
                this.right = x;
                this.top = y;
                break;

            case 6:
                this.right = x;
                this.bottom = y;
                break;

            case 7:
                this.left = x;
                this.bottom = y;
                break;

            default:
                break;
        }
        // The opposite edge's point is read before the resize and passed to applyEdgeOffset as the
        // anchor.
        this.applyConstraints(edge.opposite());
        return this;
    }

    public final MultiRect setRightClamped(final float value)
    {
        // Mirror of setLeftClamped: right is kept at or below limit.right.
        this.right = value;
        if (this.clipToLimit)
        {
            this.right = Math.min(this.right, this.limit.right);
        }
        return this;
    }

    public final MultiRect setBottomClamped(final float value)
    {
        // bottom is kept at or below limit.bottom.
        this.bottom = value;
        if (this.clipToLimit)
        {
            this.bottom = Math.min(this.bottom, this.limit.bottom);
        }
        return this;
    }

    public final MultiRect setTopClamped(final float value)
    {
        // top is kept at or above limit.top.
        this.top = value;
        if (this.clipToLimit)
        {
            this.top = Math.max(this.top, this.limit.top);
        }
        return this;
    }

    public final MultiRect moveCenterTo(float x, float y)
    {
        // Turns the target center into a top-left corner: a 100x50 rect centered at (200,100) gets
        // left 150 and top 75. That corner is clamped to the limit before constraints run.
        x -= this.width() / 2.0f;
        y -= this.height() / 2.0f;
        this.offsetWithinLimit(x, y);
        this.applyConstraints(null);
        return this;
    }

    public final void offsetWithinLimit(float left, float top)
    {
        final boolean clipToLimit = this.clipToLimit;
        // Checks left against limit.left first and only otherwise shifts it so the right side
        // fits, so a rect wider than the limit ends up flush with limit.left. The same holds
        // vertically with top.
        if (clipToLimit)
        {
            if (left < this.limit.left)
            {
                left = this.limit.left;
            }
            else if (left + this.width() > this.limit.right)
            {
                left = this.limit.right - this.width();
            }
            if (top < this.limit.top)
            {
                top = this.limit.top;
            }
            else if (top + this.height() > this.limit.bottom)
            {
                top = this.limit.bottom - this.height();
            }
        }
        // Calls super.offsetTo instead of this.offsetTo, so nothing here re-enters
        // applyConstraints. applyConstraints itself ends here through applyEdgeOffset.
        super.offsetTo(left, top);
    }

    @Override
    public final void offset(float dx, float dy)
    {
        // Shortens the step so the rect stops at the limit. For example, right 90, limit.right 100
        // and dx 20 give dx 10.
        if (this.clipToLimit)
        {
            if (this.right + dx > this.limit.right)
            {
                dx = this.limit.right - this.right;
            }
            else if (this.left + dx < this.limit.left)
            {
                dx = this.limit.left - this.left;
            }
            if (this.bottom + dy > this.limit.bottom)
            {
                dy = this.limit.bottom - this.bottom;
            }
            else if (this.top + dy < this.limit.top)
            {
                dy = this.limit.top - this.top;
            }
        }
        super.offset(dx, dy);
        this.applyConstraints(null);
    }

    @Override
    public final void offsetTo(final float left, final float top)
    {
        this.offsetWithinLimit(left, top);
        this.applyConstraints(null);
    }

    @Override
    public final void readFromParcel(final Parcel parcel)
    {
        // RectF reads only the four edges; constraints then use the settings already on this
        // instance.
        super.readFromParcel(parcel);
        this.applyConstraints(null);
    }

    @Override
    public final void reset()
    {
        // Restores the constructor defaults for the edges and settings; limit and next keep their
        // values.
        this.top = 0.0f;
        this.left = 0.0f;
        this.right = 0.0f;
        this.bottom = 0.0f;
        this.recycled = false;
        this.minSize = Float.MIN_VALUE;
        this.clipToLimit = false;
        this.enforceMin = false;
        this.aspectRatio = null;
        this.permanent = false;
    }

    public final MultiRect scaleBy(final float factor)
    {
        // Scales about the origin, not the center: (10,20,30,40) scaled by 2 becomes
        // (20,40,60,80).
        this.top *= factor;
        this.left *= factor;
        this.right *= factor;
        this.bottom *= factor;
        this.applyConstraints(null);
        return this;
    }

    public final void copyFrom(final MultiRect multiRect)
    {
        // super.set skips this class's set(), so the old settings are never applied to the new
        // edges; constraints run once at the end with the copied settings. permanent, recycled and
        // next are not copied.
        super.set((RectF)multiRect);
        this.minSize = multiRect.minSize;
        this.clipToLimit = multiRect.clipToLimit;
        this.limit.set(multiRect.limit);
        this.enforceMin = multiRect.enforceMin;
        this.aspectRatio = multiRect.aspectRatio;
        this.applyConstraints(null);
    }

    public final double getTargetAspectRatio()
    {
        double aspectRatio;
        // The fixed ratio when one is set, otherwise the current one from computeAspectRatio.
        if (this.aspectRatio != null)
        {
            aspectRatio = this.aspectRatio;
        }
        else
        {
            aspectRatio = this.computeAspectRatio();
        }
        return aspectRatio;
    }

    public final MultiRect writeCorners(final float[] array, final boolean flipY)
    {
        // Fills the first eight slots with x,y pairs for left-top, left-bottom, right-top and
        // right-bottom; flipY swaps each top with its bottom. The array needs at least eight
        // elements.
        array[0] = this.left;
        array[1] = (flipY ? this.bottom : this.top);
        array[2] = this.left;
        array[3] = (flipY ? this.top : this.bottom);
        array[4] = this.right;
        array[5] = (flipY ? this.bottom : this.top);
        array[6] = this.right;
        array[7] = (flipY ? this.top : this.bottom);
        return this;
    }

    @Override
    public final void inset(final float dx, final float dy)
    {
        // Like the other RectF overrides below, lets RectF change the edges and then re-applies
        // constraints. The intersect results are RectF's, computed before constraints run.
        super.inset(dx, dy);
        this.applyConstraints(null);
    }

    @Override
    public final boolean intersect(final float left, final float top, final float right, final float bottom)
    {
        final boolean intersect = super.intersect(left, top, right, bottom);
        this.applyConstraints(null);
        return intersect;
    }

    @Override
    public final boolean intersect(final RectF rectF)
    {
        final boolean intersect = super.intersect(rectF);
        this.applyConstraints(null);
        return intersect;
    }

    public final boolean overlaps(final MultiRect multiRect)
    {
        // The comparisons are strict, so rects that only touch do not overlap: (0,0,10,10) and
        // (10,0,20,10) fail because 10 < 10 is false.
        return multiRect.left < this.right && this.left < multiRect.right
            && multiRect.top < this.bottom && this.top < multiRect.bottom;
    }

    public final MultiRect setMinSize(final float minSize)
    {
        // Turns enforceMin on and applies the new minimum at once.
        this.minSize = minSize;
        this.enforceMin = true;
        this.applyConstraints(null);
        return this;
    }

    @Override
    public final Poolable getNext()
    {
        return this.next;
    }

    public final void roundToInts()
    {
        // Floors left and top and ceils right and bottom, so the rect only grows:
        // (1.5,2.2,3.1,4.9) becomes (1,2,4,5). It goes through set(), so constraints follow.
        this.set((float)(int) Math.floor(this.left), (float)(int) Math.floor(this.top), (float)(int) Math.ceil(this.right), (float)(int) Math.ceil(this.bottom));
    }

    public final MultiRect expandUniform(final float amount)
    {
        // Positive amounts grow every side outward and negative ones shrink it: 5 turns
        // (10,10,20,20) into (5,5,25,25).
        this.top -= amount;
        this.left -= amount;
        this.right += amount;
        this.bottom += amount;
        this.applyConstraints(null);
        return this;
    }

    public final MultiRect expandXY(final float dx, final float dy)
    {
        this.top -= dy;
        this.left -= dx;
        this.right += dx;
        this.bottom += dy;
        this.applyConstraints(null);
        return this;
    }

    public final MultiRect expandEdges(final float left, final float top, final float right, final float bottom)
    {
        // Each edge moves outward by its own amount.
        this.top -= top;
        this.left -= left;
        this.right += right;
        this.bottom += bottom;
        this.applyConstraints(null);
        return this;
    }

    @Override
    public final void set(final float left, final float top, final float right, final float bottom)
    {
        super.set(left, top, right, bottom);
        this.applyConstraints(null);
    }

    @Override
    public final void set(final Rect rect)
    {
        super.set(rect);
        this.applyConstraints(null);
    }

    @Override
    public final void set(final RectF rectF)
    {
        super.set(rectF);
        this.applyConstraints(null);
    }

    @Override
    public final void setEmpty()
    {
        super.setEmpty();
        this.applyConstraints(null);
    }

    @Override
    public final boolean setIntersect(final RectF rectF, final RectF rectF2)
    {
        final boolean setIntersect = super.setIntersect(rectF, rectF2);
        this.applyConstraints(null);
        return setIntersect;
    }

    @Override
    public final void setNext(final Poolable next)
    {
        this.next = next;
    }

    public final void setSizeFromEdge(final Edge edge, final float right, final float bottom)
    {
        // The anchor is read before the edges change because it is derived from the current rect.
        // The fields are then written directly, since set() would call applyConstraints and loop
        // back here. right and bottom receive the new width and height because the rect restarts
        // at the origin.
        float x;
        if (edge != null)
        {
            x = edge.getX(this);
        }
        else
        {
            x = this.centerX();
        }
        float y;
        if (edge != null)
        {
            y = edge.getY(this);
        }
        else
        {
            y = this.centerY();
        }
        this.left = 0.0f;
        this.right = right;
        this.top = 0.0f;
        this.bottom = bottom;
        this.applyEdgeOffset(edge, x, y);
    }

    public final void setHeightFromTop(final float height)
    {
        // Keeps top fixed and resizes with Edge.TOP_LEFT as the anchor.
        this.bottom = this.top + height;
        this.applyConstraints(Edge.TOP_LEFT);
    }

    public final void sizeToAspect(final double ratio)
    {
        // Builds the new shape from the smaller side, centered on the old center. A 200x100 rect
        // gives 200x100 at ratio 2 and 100x200 at ratio 0.5; ratio 1 gives a square of the smaller
        // side.
        final double min = Math.min(this.width(), this.height());
        final double centerX = (double)this.centerX();
        final double centerY = (double)this.centerY();
        double halfHeight = min / 2.0;
        double halfWidth;
        if (ratio > 1.0)
        {
            halfWidth = halfHeight * ratio;
        }
        else
        {
            halfWidth = halfHeight;
            halfHeight /= ratio;
        }
        this.set((float)(centerX - halfWidth), (float)(centerY - halfHeight), (float)(centerX + halfWidth), (float)(centerY + halfHeight));
    }

    public final void fixOrder()
    {
        // Swaps top and bottom and keeps left and right: (0,10,5,2) becomes (0,2,5,10).
        this.set(this.left, this.bottom, this.right, this.top);
    }

    @Override
    public final void sort()
    {
        // RectF.sort swaps reversed pairs so that left <= right and top <= bottom.
        super.sort();
        this.applyConstraints(null);
    }

    @Override
    public final void union(final float x, final float y)
    {
        super.union(x, y);
        this.applyConstraints(null);
    }

    @Override
    public final void union(final float left, final float top, final float right, final float bottom)
    {
        super.union(left, top, right, bottom);
        this.applyConstraints(null);
    }

    @Override
    public final void union(final RectF rectF)
    {
        super.union(rectF);
        this.applyConstraints(null);
    }

    // Moves the rect so that the given edge lands on (x, y); without an edge the rect is centered there.
    public final void applyEdgeOffset(final Edge edge, float x, float y)
    {
        // width and height are the size setSizeFromEdge has just set. Each case subtracts part of
        // them so that (x,y) becomes that edge's point: at ordinal 6, a 100x50 rect placed at
        // (300,200) gets top-left (200,150).
        float width = this.width();
        float height = this.height();
        if (edge == null)
        {
            this.offsetWithinLimit(x - this.width() / 2.0f, y - this.height() / 2.0f);
            return;
        }
        // Case 3 falls into case 2 so it also centers vertically. Case 4 halves the width and then
        // falls into case 6, moving by half the width and the full height. Ordinals beyond 7
        // throw.
        switch (edge.ordinal())
        {
            case 0:
                break;

            case 1:
                width /= 2.0f;
                x -= width;
                break;

            case 3:
                x -= width;
                // fall through

            case 2:
                height /= 2.0f;
                y -= height;
                break;

            case 4:
                width /= 2.0f;
                // fall through

            case 6:
                x -= width;
                y -= height;
                break;

            case 5:
                x -= width;
                break;

            case 7:
                y -= height;
                break;

            default:
            {
                final StringBuilder sb = new StringBuilder();
                sb.append("Edge: ");
                sb.append(edge.name());
                sb.append(" not supported by iSetEdgeOffset()");
                throw new RuntimeException(sb.toString());
            }
        }
        // Placement goes through offsetWithinLimit, so clipping can move the rect away from the
        // anchor.
        this.offsetWithinLimit(x, y);
    }

    public final MultiRect scaleFromCenter(final float factor)
    {
        // Keeps the center: 100x50 centered at (50,25) scaled by 2 becomes (-50,-25,150,75).
        final float halfWidth = this.width() / 2.0f * factor;
        final float halfHeight = this.height() / 2.0f * factor;
        final float centerX = this.centerX();
        final float centerY = this.centerY();
        this.top = centerY - halfHeight;
        this.left = centerX - halfWidth;
        this.right = centerX + halfWidth;
        this.bottom = halfHeight + centerY;
        this.applyConstraints(null);
        this.applyConstraints(null);
        return this;
    }

    public final MultiRect setEdgeFrom(final Edge edge, final float[] point)
    {
        // point[0] is x and point[1] is y, the layout getEdgePoint returns.
        this.setEdge(edge, point[0], point[1]);
        return this;
    }

    public static final MultiRect fitCentered(final double width, final double height, final double boundsWidth, final double boundsHeight)
    {
        // Fits the size inside the bounds and centers it, in a rect taken from the pool.
        final MultiRect obtain = obtain();
        fitInto(obtain, width, height, boundsWidth, boundsHeight, true);
        return obtain;
    }

    public static final MultiRect fitInto(final MultiRect multiRect, double width, double height, final double boundsWidth, final double boundsHeight, final boolean fitInside)
    {
        final double scaleX = boundsWidth / width;
        final double scaleY = boundsHeight / height;
        // Skips scaling only when both scales are positive infinity, as with a 0x0 size and
        // positive bounds.
        if (scaleX != Double.POSITIVE_INFINITY || scaleY != Double.POSITIVE_INFINITY)
        {
            // fitInside true takes the smaller scale, so the whole size stays visible; false takes
            // the larger, so the bounds are covered.
            if (fitInside == (scaleX <= scaleY))
            {
                height = height * boundsWidth / width;
                width = boundsWidth;
            }
            else
            {
                width = width * boundsHeight / height;
                height = boundsHeight;
            }
        }
        double x = 0.0;
        double y;
        // The side that matches the bounds gets offset 0 and the other side is centered. 400x200
        // fitted inside 100x100 becomes 100x50 at (0,25); covering, it becomes 200x100 at (-50,0).
        if (width == boundsWidth)
        {
            y = (boundsHeight - height) / 2.0;
        }
        else if (height == boundsHeight)
        {
            y = 0.0;
            x = (boundsWidth - width) / 2.0;
        }
        else
        {
            x = (boundsWidth - width) / 2.0;
            y = (boundsHeight - height) / 2.0;
        }
        // The result is written through set(), so the target's own constraints then apply.
        multiRect.set((float)x, (float)y, (float)(x + width), (float)(y + height));
        return multiRect;
    }
}
