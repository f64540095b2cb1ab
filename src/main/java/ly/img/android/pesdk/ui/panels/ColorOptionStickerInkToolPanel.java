package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import app.settings.StateHandler;

/**
 * Tool panel class to render sticker ink-color selection
 */
public class ColorOptionStickerInkToolPanel extends StickerOptionToolPanel2 {
    @Override
    public final int getColor() {
        // With no sprite layer set, this reads 0 and setColor drops the value. The ink color goes
        // through getInkColor() and setInkColor().
        SpriteLayerSettings settings = this.stickerSettings;
        return settings == null ? 0 : settings.getInkColor();
    }

    @Override
    public final void setColor(int newColor) {
        SpriteLayerSettings settings = this.stickerSettings;
        if (settings != null) {
            settings.setInkColor(newColor);
        }
    }

    /**
     * Constructor
     * @param stateHandler the handler of all needed models
     */
    @Keep
    public ColorOptionStickerInkToolPanel(StateHandler stateHandler) {
        super(stateHandler);
    }
}
