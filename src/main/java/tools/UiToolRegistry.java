package tools;

import com.sSmartEdit.proviadeo.eddittor.R;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;

/**
 * Loading this class registers the sprite duration panel (the sticker and text options open it) with UiState. Reading
 * index forces the class to load.
 */
public final class UiToolRegistry {
    public static final int index;

    static {
        index = 0;
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(new ToolPanelItem(SpriteDurationToolPanel.TOOL_ID, SpriteDurationToolPanel.class));
        companion.registerBlock(new TextResourceItem(SpriteDurationToolPanel.TOOL_ID, R.string.pesdk_sticker_button_duration));
    }
}
