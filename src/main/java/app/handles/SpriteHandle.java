/*
 * Adds hit testing to a transformable shape. Each subclass gives measureDistance in its own local
 * terms. getHitDistance maps that value back through the inverse of the touch matrix, and isHit
 * compares it with a fixed 20 dp reach.
 */
package app.handles;

import android.graphics.Matrix;

import ly.img.android.pesdk.utils.TransformedVector;

public abstract class SpriteHandle extends TransformableBase {
    public boolean hitEnabled;
    /**
     * -1 until a handle group assigns a slot from the shared counter.
     */
    public int zOrder = -1;

    public final float getHitDistance(TransformedVector transformedVector) {
        float mappedRadius;
        if (this.hitEnabled) {
            Matrix matrix = this.invertedMatrix;
            // invertedMatrix is reused as scratch space, so each call overwrites it.
            getTouchMatrix().invert(matrix);
            mappedRadius = matrix.mapRadius(measureDistance(transformedVector));
        } else {
            // Disabled handles return the largest float, so no reach test passes.
            mappedRadius = Float.MAX_VALUE;
        }
        return mappedRadius;
    }

    public boolean isHit(TransformedVector transformedVector) {
        // The comparison includes the edge, so a distance of exactly 20 dp counts as a hit.
        return 20.0f * this.density >= getHitDistance(transformedVector);
    }

    public abstract float measureDistance(TransformedVector transformedVector);
}
