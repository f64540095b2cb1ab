/*
 * Groups several sprite handles into one: drawing, selection and hit testing are forwarded to the
 * children list, and layout is left to the subclass's resize. resize is re-run with the current
 * bounds size and touch radius whenever the handle is invalidated or setPosition2 is called.
 * findNearestChildAt picks the child closest to a point and returns it only if that child is
 * actually hit.
 */
package app.handles;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ly.img.android.pesdk.utils.TransformedVector;
import kotlin.jvm.internal.Intrinsics;

public abstract class GroupShape extends SpriteHandle {
    public static int childCount;
    /**
     * Children in drawing order, so later entries paint over earlier ones.
     */
    public final ArrayList<SpriteHandle> children = new ArrayList<>();

    /**
     * Centres the anchor at half the width and half the height.
     */
    public GroupShape() {
        float[] fArr = this.anchor;
        fArr[0] = 0.5f;
        fArr[1] = 0.5f;
    }

    /**
     * Adds t to l and hands t back so the call can be chained; a null l fails the Kotlin null
     * check before anything is added.
     */
    public final <T, L extends Collection<T>> T addTo(T t, L l) {
        Intrinsics.checkNotNullParameter(l, "b");
        l.add(t);
        return t;
    }

    public final <T extends Collection<? extends E>, L extends Collection<E>, E> T addAllTo(T t, L l) {
        Intrinsics.checkNotNullParameter(l, "b");
        l.addAll(t);
        return t;
    }

    /**
     * Maps fArr[0], fArr[1] into the render target, then keeps the first child with the smallest
     * hit distance. With distances 4, 1, 1 the second child wins, because the current choice is
     * replaced only when its distance is strictly larger.
     */
    public final SpriteHandle findNearestChildAt(float[] fArr) {
        TransformedVector renderTarget = getRenderTarget();
        renderTarget.setDestinationPosition(fArr[0], fArr[1]);
        Iterator<SpriteHandle> it = this.children.iterator();
        SpriteHandle t = null;
        SpriteHandle t2;
        if (!it.hasNext()) {
            t2 = null;
        } else {
            SpriteHandle t3;
            t2 = it.next();
            // With a single child no distance is measured, and only its isHit result decides.
            if (it.hasNext()) {
                float hitDistance = t2.getHitDistance(renderTarget);
                do {
                    t3 = it.next();
                    float hitDistance2 = t3.getHitDistance(renderTarget);
                    if (Float.compare(hitDistance, hitDistance2) > 0) {
                        t2 = t3;
                        hitDistance = hitDistance2;
                    }
                } while (it.hasNext());
            }
        }
        SpriteHandle spriteHandle = t2;
        // Being nearest is not enough: an empty group, or a nearest child that misses, yields
        // null.
        if (spriteHandle != null && spriteHandle.isHit(renderTarget)) {
            t = t2;
        }
        // The render target is recycled once the hit test is done and must not be used after this
        // point.
        renderTarget.recycle();
        return t;
    }

    public abstract void resize(float f, float f2);

    public void setPosition2(float f, float f2) {
        this.width = f;
        this.radius = f2;
        resize(getBoundsSize(), getTouchRadius());
    }

    @Override
    public final void onInvalidated() {
        resize(getBoundsSize(), getTouchRadius());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        for (SpriteHandle child : this.children) {
            child.draw(canvas);
        }
    }

    @Override
    public final float measureDistance(TransformedVector vector) {
        getHitDistance(vector);
        Iterator it = this.children.iterator();
        float minDistance = Float.MAX_VALUE;
        while (it.hasNext()) {
            minDistance = Math.min(minDistance, ((SpriteHandle) it.next()).getHitDistance(vector));
        }
        return minDistance;
    }

    @Override
    public final void select(int i) {
        this.highlighted = true;
        this.previousColor = i;
        for (SpriteHandle child : this.children) {
            child.select(i);
        }
    }

    @Override
    public final void deselect() {
        this.highlighted = false;
        for (SpriteHandle child : this.children) {
            child.deselect();
        }
    }

    @Override
    public final boolean isHit(TransformedVector vector) {
        // Hit when any child that accepts hits is hit.
        for (SpriteHandle spriteHandle : this.children) {
            if (spriteHandle.hitEnabled && spriteHandle.isHit(vector)) {
                return true;
            }
        }
        return false;
    }
}
