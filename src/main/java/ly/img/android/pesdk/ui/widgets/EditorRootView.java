/*
 * Root layout of the editor that blocks touch input while the editor is busy. While attached, it
 * registers itself with the StateHandler found in its context and unregisters on detach. If no
 * handler is found, the error is printed and the view carries on unregistered. applyRunningState
 * and applyProgressState enable or disable the view. While disabled, it intercepts and consumes
 * every touch so no child receives input.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.settings.StateHandler;

import ly.img.android.pesdk.backend.model.state.ProgressState;

public class EditorRootView
    extends RelativeLayout {
    public EditorRootView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setEnabled(true);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled this returns true, which takes every event away from the children.
        return !isEnabled() || super.onTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() || super.onTouchEvent(event);
    }

    /**
     * Disabled while loading. It shares the enabled flag with applyProgressState, so whichever of
     * the two was called last decides.
     */
    public final void applyRunningState(ProgressState runningState) {
        boolean enabled = !runningState.loading.get();
        setEnabled(enabled);
    }

    public final void applyProgressState(ProgressState progressState) {
        // Disabled while exporting. A later applyRunningState can re-enable the view even if an
        // export is still flagged.
        boolean enabled = !progressState.isExporting();
        setEnabled(enabled);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler.findInViewContext(getContext()).register(this);
        } catch (StateHandler.StateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        try {
            StateHandler.findInViewContext(getContext()).unregister(this);
        } catch (StateHandler.StateException e) {
            e.printStackTrace();
        }

        super.onDetachedFromWindow();
    }
}
