/*
 * Registers the adjustment tool with UiState once, during class initialization: the tool id is
 * mapped to AdjustmentToolPanel as a panel item, then a text item is registered under the same id.
 */
package app.editor2;

import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;

public final class AdjustmentToolRegistry {
    public static final int LOADED;

    static {
        LOADED = 0;
        ToolPanelItem panelItemAdj = new ToolPanelItem("imgly_tool_adjustment", AdjustmentToolPanel.class);
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(panelItemAdj);
        TextResourceItem textItemAdj = new TextResourceItem("imgly_tool_adjustment", 2131820830);
        companion.registerBlock(textItemAdj);
    }
}
