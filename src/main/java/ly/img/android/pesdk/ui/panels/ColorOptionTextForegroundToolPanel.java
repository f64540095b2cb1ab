/*
 * Sets the foreground color of text through the shared color picker panel. setColor stores the
 * color in the text UI state and, when a text layer is current, in its sticker config. getColor
 * reads only the layer's config and falls back to 0. The options come from the text color list.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import app.editor.options.ColorOption;
import app.settings.StateHandler;
import app.sticker.TextStickerConfig;

public class ColorOptionTextForegroundToolPanel extends TextToolPanel2 {
    @Override
    public final void setColor(int newColor) {
        // The UI state keeps the color even without a text layer. A selected layer gets its config
        // color set, then notifyConfigChanged().
        this.getUiStateText().textColor = newColor;
        TextLayerSettings textLayerSettings = this.getCurrentTextLayerSettings();
        if (textLayerSettings != null) {
            textLayerSettings.getStickerConfig().color = newColor;
            textLayerSettings.notifyConfigChanged();
        }
    }

    @Override
    public final int getColor() {
        // With no current layer or a null config the picker is given 0, not the color kept in the
        // UI state.
        TextLayerSettings textLayerSettings = this.getCurrentTextLayerSettings();
        int color = 0;
        if (textLayerSettings != null) {
            TextStickerConfig config = textLayerSettings.getStickerConfig();
            if (config != null) {
                color = config.color;
            }
        }
        return color;
    }

    @Override
    public final ArrayList<ColorOption> getColorList() {
        return this.getTextConfig().getTextColorList();
    }

    @Keep
    public ColorOptionTextForegroundToolPanel(StateHandler stateHandler) {
        super(stateHandler);
    }
}
