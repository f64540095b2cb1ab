package tools;

import com.sSmartEdit.proviadeo.eddittor.R;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.FrameToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.ui.model.state.UiState;

/**
 * Loading this class registers the frame panel and the frame list that replaces a frame with UiState. Reading index forces
 * the class to load.
 */
public final class FrameToolRegistry {
    public static final int index;

    static {
        index = 0;
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(new ToolPanelItem("imgly_tool_frame", FrameOptionToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_frame", R.string.pesdk_frame_title_name));
        companion.registerItem(new ToolPanelItem("imgly_tool_frame_replacement", FrameToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_frame_replacement", R.string.pesdk_frame_title_name));
    }
}
