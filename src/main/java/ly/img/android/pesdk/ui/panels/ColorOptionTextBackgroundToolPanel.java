/*
 * Sets the background color of text through the shared color picker panel. setColor always stores
 * the color in the text UI state, and also in the sticker config of the current text layer when
 * one exists. getColor reads only from that layer's config, so with no layer or config it returns
 * 0 even when the UI state holds a color. The choices come from the text config's background color
 * list.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import app.editor.options.ColorOption;
import app.settings.StateHandler;
import app.sticker.TextStickerConfig;

@Keep
public class ColorOptionTextBackgroundToolPanel extends TextToolPanel2 {
    public static final ColorOptionTextBackgroundToolPanel.Companion Companion = new ColorOptionTextBackgroundToolPanel.Companion();
    /**
     * Tool id string for this panel, of the same form as the ids passed to openSubTool.
     */
    public static final String TOOL_ID = "imgly_tool_text_background_color";

    @Override
    public void setColor(int newColor) {
        // The UI state keeps the color even when no text layer is selected. A selected layer also
        // gets its config updated, followed by notifyConfigChanged().
        this.getUiStateText().backgroundColor = newColor;
        TextLayerSettings textLayerSettings = this.getCurrentTextLayerSettings();
        if (textLayerSettings != null) {
            textLayerSettings.getStickerConfig().backgroundColor = newColor;
            textLayerSettings.notifyConfigChanged();
        }
    }

    @Override
    public int getColor() {
        // Returns 0 when there is no current layer or its config is null; otherwise it returns the
        // config's backgroundColor.
        TextLayerSettings textLayerSettings = this.getCurrentTextLayerSettings();
        int color = 0;
        if (textLayerSettings != null) {
            TextStickerConfig config = textLayerSettings.getStickerConfig();
            if (config != null) {
                color = config.backgroundColor;
            }
        }
        return color;
    }

    @Override
    public ArrayList<ColorOption> getColorList() {
        return this.getTextConfig().getTextBackgroundColorList();
    }

    @Keep
    public ColorOptionTextBackgroundToolPanel(StateHandler stateHandler) {
        super(stateHandler);
    }

    public static final class Companion {
    }
}
