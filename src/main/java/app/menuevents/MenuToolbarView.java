/*
 * Relative layout that shows itself only while the main-menu tool is current. It registers with
 * its StateHandler while attached to a window and unregisters on detach. It reads the current tool
 * from the UiStateMenu model that handler provides.
 */
package app.menuevents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Objects;

import app.settings.StateHandler;
import app.settings.StateHandlerProvider;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;

public final class MenuToolbarView extends RelativeLayout implements StateHandlerProvider {
    public StateHandler stateHandler;

    private final UiStateMenu getMenuState() {
        return getStateHandler().getStateModel(UiStateMenu.class);
    }

    @Override
    public StateHandler getStateHandler() {
        return this.stateHandler;
    }

    // Visible only while the main menu is the current tool
    public final void updateVisibility() {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a hidden toolbar still keeps its layout
        // space.
        setVisibility(Objects.equals(getMenuState().getCurrentTool().getId(), "imgly_tool_mainmenu") ? 0 : 4);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setStateHandler must be called before the view is attached; with a null handler this
        // call throws a NullPointerException.
        getStateHandler().register(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getStateHandler().unregister(this);
    }

    /**
     * Changing the handler while attached leaves this view registered with the old one, because
     * onDetachedFromWindow unregisters from the handler current at that time.
     */
    public void setStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public MenuToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
