package app.editor2;

import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;

/**
 * Registry class which will register the editor tool at the UiState registry during classloading.
 */
public final class MainMenuToolRegistry {
    /**
     * LOADED is assigned in the static block rather than as a constant, so reading it triggers
     * this class's registration.
     */
    public static final int LOADED;

    static {
        LOADED = 0;
        UiState.Companion companion = UiState.Companion;
        ToolPanelItem panelItem = new ToolPanelItem("imgly_tool_mainmenu", MenuToolPanel.class);
        companion.registerItem(panelItem);
        TextResourceItem textItem = new TextResourceItem("imgly_tool_mainmenu", 2131820886);
        companion.registerBlock(textItem);
    }
}
