/*
 * Registers the filter tool with UiState during class initialization: its id is mapped to
 * FilterToolPanel, then a text item with the same id is registered as a block.
 */
package app.editor2;

import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.FilterToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;

public final class FilterToolRegistry {
    public static final int LOADED;

    static {
        LOADED = 0;
        ToolPanelItem panelItemAdj = new ToolPanelItem("imgly_tool_filter",
                FilterToolPanel.class);
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(panelItemAdj);
        TextResourceItem textItemAdj = new TextResourceItem("imgly_tool_filter", 2131820969);
        companion.registerBlock(textItemAdj);
    }
}
