/*
 * Rotates an image view to follow the device orientation. On attach it snaps straight to the
 * current orientation's angle and, outside the layout editor, registers with the orientation
 * manager and calls animateRotation. On detach it unregisters. Each call to animateRotation turns
 * the view toward the new orientation's angle over 400 ms, taking the shorter way round.
 */
package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.OrientationManager;

public class AutoRotateImageSource extends ImageSourceView implements OrientationManager.OrientationListener {

    public AutoRotateImageSource(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The start angle is the current rotation reduced modulo 360. When it lies more than 180° from
     * the target, the end angle is moved a full turn so the animation crosses 0/360. For example,
     * from 270 to target 0 the difference is 270, and because 270 > 0 the view animates 270 → 360.
     * From 0 to target 270 the difference is also 270, and because 0 < 270 it animates 0 → -90.
     */
    public final void animateRotation(OrientationManager.Orientation orientation) {
        int targetAngle = orientation.getAngle();
        boolean reverse = targetAngle % 180 == 0;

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

        if (!reverse) {
            getHeight();
            getWidth();
        }

        // This compares the unreduced rotation with the target. A view left at 360 after an
        // earlier turn still animates 0 → 0 toward target 0, which sets its rotation back to 0.
        if (getRotation() != targetAngle) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(this, "rotation", currentAngle, nextAngle));
            animatorSet.addListener(new AnimatorEndListener(this));
            animatorSet.setDuration(200 * 2);
            animatorSet.start();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting the angle before registering means the view never shows a stale rotation.
        // Because the rotation now equals the target, the animateRotation call below starts no
        // animation for the same orientation.
        setRotation(OrientationManager.currentOrientation.getAngle());
        if (!isInEditMode()) {
            OrientationManager.getManager().register(this);
            animateRotation(OrientationManager.currentOrientation);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();


        if (!isInEditMode()) {
            // Unregistering mirrors the edit-mode guard used on attach, so only a view that
            // actually registered is removed.
            OrientationManager.getManager().unregister(this);
        }
    }

}
