/*
 * Registers the focus tool with UiState during class initialization: its id is mapped to
 * FocusToolPanel, then a text item under the same id is registered as a block.
 */
package app.editor2;

import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.FocusToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;

public final class FocusToolRegistry {
    public static final int LOADED;

    static {
        LOADED = 0;
        ToolPanelItem panelItemAdj = new ToolPanelItem("imgly_tool_focus", FocusToolPanel.class);
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(panelItemAdj);
        TextResourceItem textItemAdj = new TextResourceItem("imgly_tool_focus", 2131820975);
        companion.registerBlock(textItemAdj);
    }
}
