/*
 * Registers five text panels with UiState's companion when the class initializes. Each id is
 * paired with a ToolPanelItem for its panel class and a TextResourceItem carrying the text title.
 * The pairs go in the order main panel, options, font, foreground color, background color, and the
 * block runs once however often index is read.
 */
package tools;

import com.sSmartEdit.proviadeo.eddittor.R;
import ly.img.android.pesdk.ui.panels.ColorOptionTextBackgroundToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionTextForegroundToolPanel;
import ly.img.android.pesdk.ui.panels.TextFontOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.ui.model.state.UiState;

/**
 * Loading this class registers the text panel and its option, font and color panels with UiState. Reading index forces
 * the class to load.
 */
public final class TextToolRegistry {
    /**
     * With no constant initializer the compiler cannot inline this field into callers, so reading
     * it triggers class initialization.
     */
    public static final int index;

    static {
        index = 0;
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(new ToolPanelItem("imgly_tool_text", TextToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_text", R.string.pesdk_text_title_name));
        companion.registerItem(new ToolPanelItem("imgly_tool_text_options", TextOptionToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_text_options", R.string.pesdk_text_title_name));
        companion.registerItem(new ToolPanelItem("imgly_tool_text_font", TextFontOptionToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_text_font", R.string.pesdk_text_title_name));
        // The two color panels get separate ids but share the text title.
        companion.registerItem(new ToolPanelItem("imgly_tool_text_foreground_color", ColorOptionTextForegroundToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_text_foreground_color", R.string.pesdk_text_title_name));
        companion.registerItem(new ToolPanelItem("imgly_tool_text_background_color", ColorOptionTextBackgroundToolPanel.class));
        companion.registerBlock(new TextResourceItem("imgly_tool_text_background_color", R.string.pesdk_text_title_name));
    }
}
