package app.menuevents;

import android.widget.RelativeLayout;

import java.util.Objects;

import app.settings.EditorStateHandler;
import app.settings.StateHandlerProvider;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;

public final class MenuToolbarView extends RelativeLayout implements StateHandlerProvider {
    public EditorStateHandler stateHandler;

    private final UiStateMenu getMenuState() {
        throw null;
    }

    @Override
    public EditorStateHandler getStateHandler() {
        return this.stateHandler;
    }

    // Visible only while the main menu is the current tool
    public final void updateVisibility() {
        setVisibility(Objects.equals(getMenuState().getCurrentTool().getId(), "imgly_tool_mainmenu") ? 0 : 4);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getStateHandler().registerListener(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getStateHandler().unregisterListener(this);
    }

    public void setStateHandler(EditorStateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    protected MenuToolbarView() {
        super(null);
    }
}
