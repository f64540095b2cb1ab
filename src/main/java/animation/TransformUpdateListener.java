package animation;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import app.transform.PooledMatrix;
import ly.img.android.pesdk.backend.model.state.EditorShowState;

/**
 * Follows the fit animation of the show state: each animated matrix becomes its transformation.
 */
public final class TransformUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EditorShowState showState;

    public TransformUpdateListener(EditorShowState showState) {
        this.showState = showState;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PooledMatrix matrix = showState.transformMatrix;
        // Before the matrix exists there is nothing to move.
        if (matrix != null) {
            matrix.set((Matrix) animation.getAnimatedValue());
            showState.dispatchEvent("EditorShowState.TRANSFORMATION", false);
        }
    }
}
