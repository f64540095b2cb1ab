/*
 * Provides a FrameLayout base that obtains a StateHandler from its context and stays registered
 * with it while attached to a window. getStateHandler resolves the handler lazily: layout preview
 * (edit mode) gets a fresh StateHandler, otherwise findInViewContext searches the context, and a
 * StateException is printed and leaves the field null. Attach calls the subclass hook first and
 * then registers; detach unregisters.
 */
package ui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.settings.StateHandler;
import app.settings.StateHandlerProvider;

import ly.img.android.pesdk.backend.model.state.EditorShowState;

public abstract class StateFrameLayout extends FrameLayout implements StateHandlerProvider {
    /**
     * A field initializer runs after FrameLayout's constructor, while the field is still null, so
     * this call performs the lookup before the constructor body runs.
     */
    public StateHandler stateHandler = getStateHandler();

    public StateFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StateFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        getResources().getDisplayMetrics();
        // Asks the handler for the EditorShowState model and discards the result.
        this.stateHandler.getStateModel(EditorShowState.class);
    }

    public void onStateHandlerAttached(StateHandler stateHandler) {
    }

    @Override // settings.StateHandlerProvider
    public StateHandler getStateHandler() {
        if (this.stateHandler == null) {
            if (isInEditMode()) {
                this.stateHandler = new StateHandler(getContext());
            } else {
                try {
                    this.stateHandler = StateHandler.findInViewContext(getContext());
                } catch (StateHandler.StateException e) {
                    e.printStackTrace();
                }
            }
        }
        return this.stateHandler;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hook runs before register, so a subclass can prepare itself before the handler knows
        // about it.
        onStateHandlerAttached(this.stateHandler);
        this.stateHandler.register(this);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stateHandler.unregister(this);
    }
}
