package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import ly.img.android.pesdk.ui.widgets.SeekSlider;

/**
 * Shows the option slider while its show or hide animation runs, and takes it out of touch when it
 * ends fully faded out.
 */
public final class SeekSliderAnimatorListener extends AnimatorListenerAdapter {
    private final SeekSlider seekSlider;

    public SeekSliderAnimatorListener(SeekSlider seekSlider) {
        this.seekSlider = seekSlider;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        seekSlider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        seekSlider.setVisibility(seekSlider.getAlpha() == 0f ? View.INVISIBLE : View.VISIBLE);
    }
}
