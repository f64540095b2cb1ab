/*
 * Registers two audio tools with UiState during class initialization, overlay options first and
 * then the gallery. Each is registered as a panel item mapped to its panel class, followed by a
 * text item under the same id.
 */
package app.editor2;

import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;

public final class AudioToolRegistry {
    /**
     * LOADED has no initializer at its declaration, so it is not a compile-time constant; reading
     * it from another class triggers this class's initialization and so the registrations, which
     * the JVM runs once.
     */
    public static final int LOADED;

    static {
        LOADED = 0;
        // Options
        ToolPanelItem toolPanelItem = new ToolPanelItem("imgly_tool_audio_overlay_options",
                AudioOverlayOptionsToolPanel.class);
        UiState.Companion companion = UiState.Companion;
        companion.registerItem(toolPanelItem);
        TextResourceItem toolTextItem = new TextResourceItem("imgly_tool_audio_overlay_options",
                2131821085);
        companion.registerBlock(toolTextItem);

        // Gallery
        ToolPanelItem toolPanelItem2 = new ToolPanelItem("imgly_tool_audio_gallery",
                AudioGalleryToolPanel.class);
        companion.registerItem(toolPanelItem2);
        TextResourceItem toolTextItem2 = new TextResourceItem("imgly_tool_audio_gallery",
                2131821085);
        companion.registerBlock(toolTextItem2);
    }
}
