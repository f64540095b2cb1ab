/*
 * Provides a RelativeLayout base that resolves a StateHandler while it is constructed and stays
 * registered with it while attached to a window. A StateException during lookup is wrapped in a
 * RuntimeException, so construction fails instead of leaving the handler null. uiDensity records
 * the display density.
 */
package ui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.settings.StateHandler;
import app.settings.StateHandlerProvider;

public abstract class StateRelativeLayout extends RelativeLayout implements StateHandlerProvider {
    public float uiDensity;
    public StateHandler stateHandler = null;

    public StateRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StateRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The field is still null here, so this call always performs the lookup, choosing
        // edit-mode creation or context search.
        this.stateHandler = getStateHandler();
        this.uiDensity = getResources().getDisplayMetrics().density;
    }

    @Override // settings.StateHandlerProvider
    public StateHandler getStateHandler() {
        if (this.stateHandler == null) {
            try {
                this.stateHandler = isInEditMode() ? new StateHandler(getContext()) : StateHandler.findInViewContext(getContext());
            } catch (StateHandler.StateException e) {
                throw new RuntimeException(e);
            }
        }
        return this.stateHandler;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // There is no attach or detach hook for subclasses; these methods only register and
        // unregister.
        this.stateHandler.register(this);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stateHandler.unregister(this);
    }
}
