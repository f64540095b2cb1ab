/*
 * Rotates a RelativeLayout, with all its children, to follow the device orientation. It registers
 * with the orientation manager while attached to a window (outside the layout editor) and snaps to
 * the current angle on attach. Each orientation change runs a 400 ms rotation animation along the
 * shorter way. Unlike the image-view variant, it keeps the running animation in animator and
 * cancels it before starting the next one, so turns in quick succession do not overlap.
 */
package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.OrientationManager;

public class AutoRotateLayout extends RelativeLayout implements OrientationManager.OrientationListener {

    /**
     * The most recently started rotation animation. It is null until the first turn and is
     * cancelled when a new turn starts.
     */
    public AnimatorSet animator;

    public AutoRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The end angle is shifted by a full turn when the target is more than 180° away. For example,
     * current 0 with target 270 animates 0 → -90, and current 270 with target 0 animates 270 →
     * 360.
     */
    public final void animateRotation(OrientationManager.Orientation orientation) {
        int targetAngle = orientation.getAngle();
        int reverse = targetAngle % 180;

        float currentAngle = getRotation() % 360;

        float currentMod = currentAngle - targetAngle;
        float currentAbsDiff = Math.abs(currentMod);

        float nextAngle = (float) targetAngle;
        {
            // Rotate along the shorter way to the target angle.
            boolean needsAdjustment = currentAbsDiff > 180;

            if (needsAdjustment) {
                int adjustment = 360;
                if (currentAngle > nextAngle) {
                    adjustment += targetAngle;
                } else {
                    adjustment = targetAngle - adjustment;
                }
                nextAngle = (float) adjustment;
            }
        }

        if (getRotation() != targetAngle) {
            // A rotation still in progress is cancelled, so the new animation starts from the
            // angle read above and not from a competing animator.
            if (animator != null) {
                animator.cancel();
            }

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(this, "rotation", currentAngle, nextAngle));
            animatorSet.addListener(new AnimatorEndListener(this));
            animatorSet.setDuration(200 * 2);
            animatorSet.start();

            animator = animatorSet;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view snaps to the current angle first. The animateRotation call that follows
        // therefore finds the rotation equal to the target and starts nothing unless they differ.
        setRotation(OrientationManager.currentOrientation.getAngle());
        if (!isInEditMode()) {
            OrientationManager.getManager().register(this);
            animateRotation(OrientationManager.currentOrientation);
        }
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            OrientationManager.getManager().unregister(this);
        }
    }

}
