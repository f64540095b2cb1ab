/*
 * Base for on-canvas handle shapes. It holds a position, rotation, anchor and an optional
 * transform matrix, and turns them into a draw matrix and a touch matrix. setX, setY and
 * setTransform mark the cached position dirty. getCachedPosition recomputes it through the
 * transform only on the next read. Size and radius feed the anchor offsets, and their transformed,
 * minimum-clamped forms feed bounds and touch offsets. draw applies the draw matrix and, while
 * highlighted, may invert colors before calling the subclass's onDraw.
 */
package app.handles;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.license.AppContextHolder;
import app.transform.MultiRect;
import app.transform.PooledMatrix;
import androidx.core.graphics.ColorUtils;
import ly.img.android.pesdk.utils.TransformedVector;

public abstract class TransformableBase {
    // Inverts the RGB channels and keeps alpha.
    public static final ColorMatrixColorFilter INVERT_FILTER = new ColorMatrixColorFilter(new ColorMatrix(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, -1.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, -1.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
    public boolean highlighted;
    public int previousColor;
    public float minSize;
    public float minRadius;
    public float minWidth;
    public float width;
    public float radius;
    public PooledMatrix transform;
    public PooledMatrix previousTransform;
    public float rotation;
    /**
     * Display density scales every dp measurement in the handle classes.
     */
    public final float density = AppContextHolder.getResources().getDisplayMetrics().density;
    public final Paint paint;
    public final int defaultColor;
    public boolean visible;
    public final float[] anchor;
    public final float[] anchorOffset;
    public final float[] touchOffset;
    public PooledMatrix drawMatrix;
    public PooledMatrix spareMatrix;
    public PooledMatrix touchMatrix;
    public PooledMatrix invertedMatrix;
    public final float[] position;
    /**
     * Starts true so the first position read computes the cache.
     */
    public boolean dirty;
    public final float[] cachedPosition;

    public TransformableBase() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.paint = paint;
        this.defaultColor = this.paint.getColor();
        this.visible = true;
        this.anchor = new float[]{0.0f, 0.0f};
        this.anchorOffset = new float[]{0.0f, 0.0f};
        this.touchOffset = new float[]{0.0f, 0.0f};
        this.drawMatrix = PooledMatrix.obtainPermanent();
        this.spareMatrix = PooledMatrix.obtainPermanent();
        this.touchMatrix = PooledMatrix.obtainPermanent();
        this.invertedMatrix = PooledMatrix.obtainPermanent();
        this.position = new float[]{0.0f, 0.0f};
        this.dirty = true;
        this.cachedPosition = new float[]{0.0f, 0.0f};
    }

    public final PooledMatrix getDrawMatrix() {
        PooledMatrix pooledMatrix = this.drawMatrix;
        pooledMatrix.reset();
        // Positions by the transformed position, minus the touch offset scaled from bounds size.
        pooledMatrix.postTranslate(getX() - getTouchOffset()[0], getY() - getTouchOffset()[1]);
        float rotation = getRotation();
        PooledMatrix transform = this.transform;
        // With a transform, the matrix adjusts the rotation angle, so handles follow a rotated
        // target. The pivot is the transformed position.
        pooledMatrix.postRotate(transform == null ? rotation : transform.rotateAngle(rotation), getX(), getY());
        return pooledMatrix;
    }

    public final PooledMatrix getTouchMatrix() {
        PooledMatrix pooledMatrix = this.touchMatrix;
        pooledMatrix.reset();
        // Unlike the draw matrix, this uses the raw position and the untransformed anchor offset.
        // Hit tests and getBounds work in this space.
        pooledMatrix.postTranslate(this.position[0] - getAnchorOffset()[0], this.position[1] - getAnchorOffset()[1]);
        float rotation = getRotation();
        float[] pos = this.position;
        pooledMatrix.postRotate(rotation, pos[0], pos[1]);
        return pooledMatrix;
    }

    public final float getX() {
        return getCachedPosition()[0];
    }

    public final float getY() {
        return getCachedPosition()[1];
    }

    public final void invalidate() {
        this.dirty = true;
        onInvalidated();
    }

    public final void draw(Canvas canvas) {
        if (this.visible) {
            canvas.save();
            canvas.concat(getDrawMatrix());
            Paint paint = this.paint;
            ColorMatrixColorFilter colorMatrixColorFilter = INVERT_FILTER;
            boolean invert = false;
            // Inverts while highlighted when the handle color and the selection color differ in
            // luminance by less than 0.3. Example: a white handle (1.0) on a selection of 0.9
            // differs by 0.1 and is inverted. A color of 0 is never inverted.
            if (this.highlighted && getColor() != 0 && Math.abs(ColorUtils.calculateLuminance(getColor()) - ColorUtils.calculateLuminance(this.previousColor)) < 0.3d) {
                invert = true;
            }
            // Cleared to null otherwise, since the paint is reused on every frame.
            paint.setColorFilter(invert ? colorMatrixColorFilter : null);
            onDraw(canvas);
            canvas.restore();
        }
    }

    public int getColor() {
        return this.defaultColor;
    }

    public final float[] getCachedPosition() {
        float[] cached = this.cachedPosition;
        if (this.dirty) {
            this.dirty = false;
            float[] pos = this.position;
            cached[0] = pos[0];
            cached[1] = pos[1];
            Matrix matrix = this.transform;
            if (matrix != null) {
                // The cache holds the position mapped through the transform. Without a transform
                // it equals position.
                matrix.mapPoints(cached);
            }
        }
        return cached;
    }

    public final float[] getAnchorOffset() {
        // Example: anchor 0.5 with size 28 gives an x offset of 14.
        this.anchorOffset[0] = getSize() * this.anchor[0];
        this.anchorOffset[1] = getRadius() * this.anchor[1];
        return this.anchorOffset;
    }

    public final MultiRect getBounds() {
        // Comes from a pool and is mapped by the touch matrix; callers recycle it.
        MultiRect rect = MultiRect.obtainSet(0.0f, 0.0f, getBoundsSize(), getTouchRadius());
        getTouchMatrix().mapRect(rect);
        return rect;
    }

    public float getBoundsSize() {
        float size = getSize();
        Matrix matrix = this.transform;
        if (matrix != null) {
            size = matrix.mapRadius(size);
        }
        // Clamps to minSize, so a tiny or zero size still gives a usable frame.
        return Math.max(size, this.minSize);
    }

    public float getRadius() {
        // Clamped to minWidth, which is how the width increases in ArrowHandles and SideHandles
        // take effect.
        return Math.max(this.radius, this.minWidth);
    }

    public float getRotation() {
        return this.rotation;
    }

    public final TransformedVector getRenderTarget() {
        TransformedVector vector = TransformedVector.pool.obtain();
        // Takes a vector from the pool, built from the current draw matrix.
        vector.setTransformationRaw(getDrawMatrix(), 1, 1);
        return vector;
    }

    public float getSize() {
        return Math.max(this.width, 0.0f);
    }

    public final float[] getTouchOffset() {
        this.touchOffset[0] = getBoundsSize() * this.anchor[0];
        this.touchOffset[1] = getTouchRadius() * this.anchor[1];
        return this.touchOffset;
    }

    public float getTouchRadius() {
        float radius = getRadius();
        Matrix matrix = this.transform;
        if (matrix != null) {
            radius = matrix.mapRadius(radius);
        }
        return Math.max(radius, this.minRadius);
    }

    public abstract void onDraw(Canvas canvas);

    public void onInvalidated() {
    }

    public void select(int color) {
        this.highlighted = true;
        this.previousColor = color;
    }

    public void deselect() {
        this.highlighted = false;
    }

    public final void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    public final void setTransform(PooledMatrix matrix) {
        this.transform = matrix;
        PooledMatrix pooledMatrix = this.previousTransform;
        if (pooledMatrix != null) {
            pooledMatrix.recycle();
        }
        // The inverse replaces the one held before, and that one is recycled first. The transform
        // itself is stored by reference.
        this.previousTransform = matrix == null ? null : matrix.invertedCopy();
        invalidate();
    }

    public final void setX(float x) {
        this.position[0] = x;
        invalidate();
    }

    public final void setY(float y) {
        this.position[1] = y;
        invalidate();
    }
}
