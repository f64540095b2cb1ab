package tools;

import com.sSmartEdit.proviadeo.eddittor.R;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.ui.model.state.UiState;

/**
 * Loading this class registers the text design panel and its option panel with UiState. Reading index forces
 * the class to load.
 */
public final class TextDesignToolRegistry {
    public static final int index;

    static {
        index = 0;
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(new ToolPanelItem("imgly_tool_text_design", ObviLixToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_text_design", R.string.pesdk_obviLix_title_name));
        companion.registerItem(new ToolPanelItem("imgly_tool_text_design_options", ObviLixOptionToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_text_design_options", R.string.pesdk_obviLix_title_name));
    }
}
