/*
 * Text view that joins the editor state only while attached to a window. On attach it registers
 * with the StateHandler found from its context and caches the UiStateMenu state; on detach it
 * unregisters and drops that reference. onClick reads the cached state: at the root tool it
 * signals a save, otherwise it closes the current tool. If lookup or registration throws, the
 * stack trace is printed and uiState is not set from the handler.
 */
package app.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.settings.StateHandler;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;

public final class MenuToggleView extends AppCompatTextView implements View.OnClickListener {
    public UiStateMenu uiState;

    /**
     * Passes a null context to the superclass.
     */
    protected MenuToggleView() {
        super(null, null);
    }

    public MenuToggleView(Context context) {
        super(context);
    }

    public MenuToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            final StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.register(this);
            // Reached only if register() succeeds, so a failed registration leaves uiState
            // unchanged.
            uiState = stateHandler.getState(UiStateMenu.class);
        } catch (StateHandler.StateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(final View view) {
        // A null uiState, before attach, after detach or after a failed lookup, makes a click do
        // nothing.
        if (uiState != null) {
            if (uiState.getRootToolId().equals(uiState.getCurrentTool().getId())) {
                uiState.notifySaveClicked();
            } else {
                uiState.closeTool(false);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            StateHandler.findInViewContext(getContext()).unregister(this);
        } catch (StateHandler.StateException e) {
            e.printStackTrace();
        }
        // Cleared even when unregistering failed, so clicks after detach are ignored.
        uiState = null;
    }
}
