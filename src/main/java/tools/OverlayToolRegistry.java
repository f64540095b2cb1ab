package tools;

import com.sSmartEdit.proviadeo.eddittor.R;
import ly.img.android.pesdk.ui.panels.OverlayToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.ui.model.state.UiState;

/**
 * Loading this class registers the overlay panel with UiState. Reading index forces
 * the class to load.
 */
public final class OverlayToolRegistry {
    public static final int index;

    static {
        index = 0;
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(new ToolPanelItem("imgly_tool_overlay", OverlayToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_overlay", R.string.pesdk_overlay_title_name));
    }
}
