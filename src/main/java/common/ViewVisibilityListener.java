package common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Keeps a view's visibility in step with a fade: the view is shown when the animation starts and
 * made invisible when it ends fully transparent.
 */
public final class ViewVisibilityListener extends AnimatorListenerAdapter {
    private final View view;

    public ViewVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(view.getAlpha() == 0f ? View.INVISIBLE : View.VISIBLE);
    }
}
