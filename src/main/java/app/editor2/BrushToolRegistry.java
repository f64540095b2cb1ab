/*
 * Registers the brush tool and its color option with UiState while the class initializes; each id
 * gets its panel item first, then its text item.
 */
package app.editor2;

import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionBrushToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;

/**
 * Registry class which will register the editor tool at the UiState registry during classloading.
 */
public final class BrushToolRegistry {
    /**
     * Because LOADED is assigned in the static block, it is not a compile-time constant that could
     * be inlined, so reading it from elsewhere loads this class and runs the registrations.
     */
    public static final int LOADED;

    static {
        LOADED = 0;
        ToolPanelItem panelItemAdj = new ToolPanelItem("imgly_tool_brush",
                BrushToolPanel.class);
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(panelItemAdj);
        TextResourceItem textItemAdj = new TextResourceItem("imgly_tool_brush",
                2131820838);
        companion.registerBlock(textItemAdj);

        ToolPanelItem panelItemAdj2 = new ToolPanelItem("imgly_tool_brush_color",
                ColorOptionBrushToolPanel.class);
        companion.registerItem(panelItemAdj2);
        TextResourceItem textItemAdj2 = new TextResourceItem("imgly_tool_brush_color",
                2131820837);
        companion.registerBlock(textItemAdj2);
    }
}
