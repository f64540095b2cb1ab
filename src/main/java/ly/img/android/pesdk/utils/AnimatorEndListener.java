package ly.img.android.pesdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Listener for the animation of views: while it runs, the views draw into a hardware layer; when
 * it ends, they get their former layer type back and the end action, if any, runs.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    private final View[] views;
    private final int[] layerTypes;
    private final Function0<?> endAction;

    public AnimatorEndListener(View... views) {
        this.views = views;
        this.layerTypes = new int[views.length];
        this.endAction = null;
    }

    public AnimatorEndListener(Function0<?> endAction) {
        this.views = new View[0];
        this.layerTypes = new int[0];
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (int i = 0; i < views.length; i++) {
            layerTypes[i] = views[i].getLayerType();
            views[i].setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * A cancelled animation also ends here, since the framework calls onAnimationEnd after
     * onAnimationCancel.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        for (int i = 0; i < views.length; i++) {
            views[i].setLayerType(layerTypes[i], null);
        }
        if (endAction != null) {
            endAction.invoke();
        }
    }
}
