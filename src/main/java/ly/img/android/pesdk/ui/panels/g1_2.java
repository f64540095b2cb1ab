package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class g1_2 extends AnimatorListenerAdapter {
    public final BrushToolPanel a;

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Hides the brush preview popup only once the animation ends, so it stays visible while
        // animating. 8 is View.GONE.
        a.brushPreviewPopup.setVisibility(8);
    }

    public g1_2(BrushToolPanel panel) {
        super();
        a = panel;
    }
}
