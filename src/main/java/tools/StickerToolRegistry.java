/*
 * Registers four sticker panels with UiState's companion from the class initializer. Each id gets
 * a ToolPanelItem naming its panel class, then a TextResourceItem with the same id and the sticker
 * title. The static block runs once per class loader, so later reads of index register nothing
 * more.
 */
package tools;

import com.sSmartEdit.proviadeo.eddittor.R;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerInkToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerTintToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.StickerToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.ui.model.state.UiState;

/**
 * Loading this class registers the sticker list, the sticker option panel and its color panels with UiState. Reading index forces
 * the class to load.
 */
public final class StickerToolRegistry {
    /**
     * Assigned in the static block rather than by an initializer, so it is not a compile-time
     * constant, and a read from other code loads this class.
     */
    public static final int index;

    static {
        index = 0;
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(new ToolPanelItem("imgly_tool_sticker_selection", StickerToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_sticker_selection", R.string.pesdk_sticker_title_name));
        companion.registerItem(new ToolPanelItem("imgly_tool_sticker_options", StickerOptionToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_sticker_options", R.string.pesdk_sticker_title_name));
        // The tint and ink color panels carry the sticker title, not a title of their own.
        companion.registerItem(new ToolPanelItem("imgly_tool_sticker_tint_color", ColorOptionStickerTintToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_sticker_tint_color", R.string.pesdk_sticker_title_name));
        companion.registerItem(new ToolPanelItem("imgly_tool_sticker_ink_color", ColorOptionStickerInkToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_sticker_ink_color", R.string.pesdk_sticker_title_name));
    }
}
