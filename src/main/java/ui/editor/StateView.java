/*
 * Provides a plain View base that resolves a StateHandler while it is constructed and tracks
 * window attachment in the attached flag, registering with the handler while attached. The lookup
 * prints a StateException and leaves the handler null. Detach clears the flag, unregisters, then
 * runs onStateHandlerDetached.
 */
package ui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.settings.StateHandler;
import app.settings.StateHandlerProvider;

public abstract class StateView extends View implements StateHandlerProvider {
    public float uiDensity;
    public StateHandler stateHandler = null;
    /**
     * Set true before register on attach and false before unregister on detach, so it reads false
     * while the view is outside a window.
     */
    public boolean attached = false;

    public StateView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0);
    }

    public StateView(Context context, AttributeSet attributeSet, int i, int i2) {
        // Uses View's four-argument constructor, which takes a default style attribute and a
        // default style resource.
        super(context, attributeSet, i, i2);
        this.stateHandler = getStateHandler();
        this.uiDensity = getResources().getDisplayMetrics().density;
    }

    public void onStateHandlerDetached(StateHandler stateHandler) {
    }

    @Override // settings.StateHandlerProvider
    public final StateHandler getStateHandler() {
        if (this.stateHandler == null) {
            try {
                this.stateHandler = isInEditMode() ? new StateHandler(getContext()) : StateHandler.findInViewContext(getContext());
            } catch (StateHandler.StateException e) {
                e.printStackTrace();
            }
        }
        return this.stateHandler;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        this.stateHandler.register(this);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        this.stateHandler.unregister(this);
        onStateHandlerDetached(this.stateHandler);
    }
}
