/*
 * Matrix with a recycled flag that recycle() sets and reset() clears, so a second recycle of one
 * instance is logged instead of pooled again, and a permanent flag that makes recycle() log an
 * error. Rotation is read by copying two reference vectors into mappedPoints, mapping them through
 * the matrix and comparing their angles. MatrixEvaluator blends two matrices value by value into
 * one permanent matrix for animations. The remaining helpers set the matrix from point pairs,
 * scale it around a point, or map a rectangle through it.
 */
package app.transform;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import diagnostics.DebugTrace;
import util.MathUtils;
import pool.ObjectPool;

import java.util.Objects;

/**
 * Matrix that is taken from and returned to a shared pool. Callers obtain one with obtain() and
 * hand it back with recycle() rather than constructing their own.
 */
public final class PooledMatrix extends Matrix implements Poolable, Resettable {
    /**
     * Shared by every instance: obtain() takes from it and recycle() returns to it, with
     * ProviderFactory.objectFactory supplying the matrices.
     */
    public static final ObjectPool<PooledMatrix> pool = new ObjectPool<>(1000, ProviderFactory.objectFactory);

    // Two vectors of length 1000 from the origin: first along x, then along y.
    public static final float[] unitPoints = new float[]{
            0, 0,
            1000, 0,
            0, 0,
            0, 1000,
    };

    /**
     * Shared evaluator whose result matrix is overwritten by every evaluate() call, so callers
     * must copy the result before the next call.
     */
    public static final MatrixEvaluator EVALUATOR = new MatrixEvaluator();

    /**
     * Volatile, so a recycle on one thread is seen by a check on another.
     */
    public volatile boolean recycled = false;
    /**
     * Set by obtainPermanent(). recycle() logs an error when it sees this flag, then carries on
     * with the recycled check.
     */
    public boolean permanent = false;
    /**
     * Made on the first applyScaleAround() call and reused after that.
     */
    public Matrix cachedMatrix = null;
    /**
     * Nine-entry buffer for getValues(); MatrixEvaluator writes the blended result into the end
     * matrix's buffer.
     */
    public float[] scratchValues = new float[9];
    public final float[] mappedPoints = new float[unitPoints.length];
    public float[] pivot = new float[]{0, 0};
    public Poolable parent = null;

    public static PooledMatrix obtain() {
        return pool.obtain();
    }

    /**
     * The caller keeps this matrix; recycle() logs an error for it.
     */
    public static PooledMatrix obtainPermanent() {
        final PooledMatrix m = obtain();
        m.permanent = true;
        return m;
    }

    /**
     * The flag is set before release, so a second recycle() on the same instance logs an error
     * instead of putting it into the pool twice.
     */
    @Override
    public final void recycle() {
        if (permanent) {
            Log.e("IllegalState",
                    new StringBuilder("recycle of a permanent Transformation is not allowed with recycle() use forcedRecycle() instead, ")
                            .append(DebugTrace.caller(1)).toString());
        }
        if (!recycled) {
            recycled = true;
            pool.recycle(this);
        } else {
            Log.e("IllegalState",
                    new StringBuilder("recycle twice ").append(DebugTrace.caller(1)).toString());
        }
    }

    /**
     * The caller owns the result and must recycle it. invert()'s boolean is not checked, so for a
     * matrix that cannot be inverted the result keeps the values it had when obtained.
     */
    public final PooledMatrix invertedCopy() {
        final PooledMatrix inverted = obtain();
        // The pool should never hand back the matrix in use; if it does, this instance was
        // recycled while still in use, so the method throws.
        if (inverted == this) {
            throw new RuntimeException(
                    new StringBuilder("Transformation recycle error here: ")
                            .append(DebugTrace.caller(1)).append("\n").append(DebugTrace.caller(1)).toString());
        }
        invert(inverted);
        return inverted;
    }

    @Override
    public final void reset() {
        // Clearing the flag lets a reacquired matrix pass recycle() again. super.reset() restores
        // identity.
        this.recycled = false;
        super.reset();
    }

    @Override
    public final void setNext(Poolable next) {
        parent = next;
    }

    @Override
    public final Poolable getNext() {
        return parent;
    }

    @Override
    public final void clearState() {
        // nothing to do
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        Objects.requireNonNull(pool);
    }

    /**
     * Its target is obtained with obtainPermanent(), so it is never meant to go back to the pool.
     */
    public static final class MatrixEvaluator implements TypeEvaluator {

        public PooledMatrix matrix = obtainPermanent();

        @Override
        public final Object evaluate(
                float fraction, Object startValue, Object endValue) {

            PooledMatrix startMatrix = (PooledMatrix) startValue;
            PooledMatrix endMatrix = (PooledMatrix) endValue;
            Matrix targetMatrix = matrix;
            Objects.requireNonNull(targetMatrix);

            float[] startValues = startMatrix.scratchValues;
            startMatrix.getValues(startValues);
            float[] endValues = endMatrix.scratchValues;
            endMatrix.getValues(endValues);

            // Each of the nine values is blended from start toward end. The result replaces the
            // end matrix's buffer but not the end matrix itself, which is changed only by a later
            // setValues().
            for (int i = 0, size = endValues.length; i < size; i++) {
                float scaledEnd = endValues[i] * fraction;
                endValues[i] = MathUtils.blend(1.0f, fraction, startValues[i], scaledEnd);
            }

            targetMatrix.setValues(endValues);

            // The same shared instance on every call.
            return matrix;
        }
    }

    public final void setPoints(float[] pointsA, float[] pointsB) {
        // The point count is pointsB.length / 2, e.g. 8 floats give 4 points; pointsA must hold at
        // least as many.
        setPolyToPoly(pointsA, 0, pointsB, 0, pointsB.length / 2);
    }

    /**
     * @return rotation in degrees, in the range 0 to 360.
     */
    public final synchronized float computeRotationDegrees() {
        // Example: a 90 degree rotation maps the x vector to (0,1000), atan2 giving 90, and the y
        // vector to (-1000,0), 180 minus 90 giving 90. The angles agree, so 90 is returned.
        System.arraycopy(unitPoints, 0, mappedPoints, 0, unitPoints.length);
        mapPoints(mappedPoints);

        float deltaX = mappedPoints[2] - mappedPoints[0];
        float deltaY = mappedPoints[3] - mappedPoints[1];

        float BdeltaX = mappedPoints[6] - mappedPoints[4];
        float BdeltaY = mappedPoints[7] - mappedPoints[5];

        float angleDegree = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
        float BangleDegree = ((float) Math.toDegrees(Math.atan2(BdeltaY, BdeltaX)) - 90f);

        // Moves negative angles into 0 to 360; -30 becomes 330.
        angleDegree = angleDegree < 0 ? 360 + angleDegree : angleDegree;
        BangleDegree = BangleDegree < 0 ? 360 + BangleDegree : BangleDegree;

        // Example: scale(-1,1) maps the x vector to 180 degrees and the y vector to 0. They differ
        // by 180, which is over 45, so (360 - 180) % 360 = 180 is returned.
        if (Math.abs(BangleDegree - angleDegree) > 45f) {
            angleDegree = (360 - angleDegree) % 360;
        }

        return angleDegree;
    }

    /**
     * Replaces this matrix's contents: a one-point setPolyToPoly is a translation moving the input
     * point onto the output point, followed by a scale about the output point. Example: input
     * (10,10), output (30,50) and scale 2 translate by (20,40), then scale by 2 about (30,50).
     */
    public final void applyScaleAround(
            final float scale,
            final float[] inputPoints,
            final float[] outputPoints) {

        Matrix tempMatrix = cachedMatrix;

        if (tempMatrix == null) {
            tempMatrix = new Matrix();
            cachedMatrix = tempMatrix;
        }

        tempMatrix.reset();
        tempMatrix.setPolyToPoly(inputPoints, 0, outputPoints, 0, 1);
        tempMatrix.postScale(scale, scale, outputPoints[0], outputPoints[1]);
        tempMatrix.postRotate(0, outputPoints[0], outputPoints[1]);
        set(tempMatrix);
    }

    public final synchronized float getRotation() {
        return computeRotationDegrees();
    }

    /**
     * The same two-vector test as computeRotationDegrees(): true when the two angles differ by
     * more than 45 degrees.
     */
    public final boolean isNotAxisAligned() {
        System.arraycopy(unitPoints, 0, mappedPoints, 0, unitPoints.length);
        mapPoints(mappedPoints);

        float ACx = mappedPoints[2] - mappedPoints[0];
        float ACy = mappedPoints[3] - mappedPoints[1];

        float BCx = mappedPoints[6] - mappedPoints[4];
        float BCy = mappedPoints[7] - mappedPoints[5];

        float angleRotation = (float) Math.toDegrees(Math.atan2(ACy, ACx));
        float widthAngle = ((float) Math.toDegrees(Math.atan2(BCy, BCx)) - 90f);
        angleRotation = angleRotation < 0 ? 360 + angleRotation : angleRotation;
        widthAngle = widthAngle < 0 ? 360 + widthAngle : widthAngle;

        if (Math.abs(widthAngle - angleRotation) > 45) {
            return true;
        }
        return false;
    }

    /**
     * Example: rotation 30 and angle 10 give 40; when isNotAxisAligned() is true, rotation 180 and
     * angle 10 give 170. The result is not wrapped, so 350 plus 20 gives 370.
     */
    public final synchronized float rotateAngle(float angle) {
        if (!isNotAxisAligned()) {
            return getRotation() + angle;
        }
        return (360 - angle) - getRotation();
    }

    /**
     * Changes rect in place. Only the centre is mapped as a point; the sides are scaled by
     * mapRadius(), so the result stays axis-aligned. Example: with a uniform scale of 2,
     * (0,0,10,20) has its centre (5,10) mapped to (10,20) and half-sizes of 10 and 20, giving
     * (0,0,20,40).
     */
    public final void mapCenteredRect(
            final RectF rect) {
        float[] point = new float[]{rect.centerX(), rect.centerY()};
        float width = mapRadius(rect.width()) / 2;
        float height = mapRadius(rect.height()) / 2;
        mapPoints(point);
        rect.set(
                point[0] - width, point[1] - height,
                point[0] + width, point[1] + height
        );
    }
}
