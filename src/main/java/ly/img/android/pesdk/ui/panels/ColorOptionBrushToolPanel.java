/*
 * Connects the shared color picker panel to the brush. The picked color is written into
 * BrushSettings and read back from it, and the choices come from the brush UI config's color list.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import app.editor.options.ColorOption;
import app.settings.StateHandler;

public class ColorOptionBrushToolPanel extends ColorOptionToolPanel {
    public UiConfigBrush uiConfig;

    public BrushSettings brushSettings;

    @Keep
    public ColorOptionBrushToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        brushSettings = stateHandler.getSettingsModel(BrushSettings.class);
        uiConfig = stateHandler.getSettingsModel(UiConfigBrush.class);
    }

    @Override
    public final void setColor(int newColor) {
        brushSettings.setBrushColor(newColor);

    }

    @Override
    public final int getColor() {
        return brushSettings.getBrushColor();
    }

    @Override
    public final ArrayList<ColorOption> getColorList() {
        // The same list that the brush panel's constructor searches for a default color.
        return uiConfig.getColorList();
    }

    @Override
    public final int getHistoryLevel() {
        return -1;
    }
}
