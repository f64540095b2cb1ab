package app.license;

import android.animation.AnimatorSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Makes the animator set of a tool panel's show and exit animation.
 */
public final class AnimatorFactory {

    private AnimatorFactory() {
    }

    /**
     * A new, empty animator set for the given view; the view must not be null.
     *
     * @param name the parameter name reported when view is null
     */
    public static AnimatorSet create(View view, String name) {
        Intrinsics.checkNotNullParameter(view, name);
        return new AnimatorSet();
    }
}
