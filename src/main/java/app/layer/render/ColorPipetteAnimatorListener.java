/*
 * Copies each frame's value from a ValueAnimator into the owning FocusOverlay's fadeProgress and
 * asks for a UI redraw, so the overlay repaints as the animation advances.
 */
package app.layer.render;

import android.animation.ValueAnimator;

public final class ColorPipetteAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final FocusOverlay owner;

    public ColorPipetteAnimatorListener(FocusOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        FocusOverlay owner = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animator, "it");
        Object animatedValue = animator.getAnimatedValue();
        Float value;
        if (animatedValue instanceof Float) {
            value = (Float)animatedValue;
        } else {
            value = null;
        }

        // An animated value that is not a Float, including null, sets the progress to 0 rather
        // than failing on a cast.
        owner.fadeProgress = value == null ? 0.0F : value;
        owner.postInvalidateUi();
    }
}
