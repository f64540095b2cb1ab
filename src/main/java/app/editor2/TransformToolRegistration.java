/*
 * Registers the transform panel and its text label with UiState once, during class initialization.
 */
package app.editor2;

import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;

/**
 * Register the {@link ly.img.android.pesdk.ui.panels.TransformToolPanel} as tool in the UI-state
 */
public final class TransformToolRegistration {
    public static final int registrationId;

    static {
        // The field is assigned here and is not a constant, so reading it triggers class
        // initialization and with it the registration.
        registrationId = 0;
        UiState.Companion.registerItem(new ToolPanelItem("imgly_tool_transform", TransformToolPanel.class));
        UiState.Companion.registerBlock(new TextResourceItem("imgly_tool_transform", 2131821073));
    }
}
