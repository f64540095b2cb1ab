/*
 * Registers three video panels with UiState during class initialization: composition, composition
 * trim and video library. Each panel is added as an item and paired with a text block under the
 * same id. All three blocks point at one text resource.
 */
package app.editor2;

import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel;

public final class VideoCompositionToolRegistration {
    public static final int registrationId;

    static {
        // The field is assigned in the static block and is not a constant, so reading it is what
        // runs these registrations.
        registrationId = 0;
        UiState.Companion.registerItem(new ToolPanelItem("imgly_tool_composition", VideoCompositionToolPanel.class));
        UiState.Companion.registerBlock(new TextResourceItem("imgly_tool_composition", 2131821098));
        UiState.Companion.registerItem(new ToolPanelItem("imgly_tool_composition_trim", VideoCompositionTrimToolPanel.class));
        UiState.Companion.registerBlock(new TextResourceItem("imgly_tool_composition_trim", 2131821098));
        // The composition's add button opens the video library when it has clips (VideoComposerView.tryToOpenLibrary).
        UiState.Companion.registerItem(new ToolPanelItem("imgly_tool_video_library", VideoLibraryToolPanel.class));
        UiState.Companion.registerBlock(new TextResourceItem("imgly_tool_video_library", 2131821098));
    }
}
