package app.tool;

import android.content.Context;
import android.util.AttributeSet;

import app.settings.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ui.editor.StateFrameLayout;

/**
 * The bar of tool buttons above a tool panel, registered with the StateHandler while attached. On
 * entering, leaving or reverting a tool, MenuPanelHandler.TOOLBAR_BUTTON shows it only when the
 * current panel is cancelable or the main tool is current.
 */
public class ToolPanelView extends StateFrameLayout {
    public UiStateMenu uiState;

    public ToolPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateHandlerAttached(StateHandler stateHandler) {
        uiState = stateHandler.getState(UiStateMenu.class);
    }
}
