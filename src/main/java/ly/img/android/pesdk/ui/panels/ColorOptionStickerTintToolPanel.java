package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import app.settings.StateHandler;

/**
 * Tool panel class to render sticker tint-color selection
 */
public class ColorOptionStickerTintToolPanel extends StickerOptionToolPanel2 {
    @Override
    public final int getColor() {
        // With no sprite layer set, this reads 0 and setColor drops the value. The tint color goes
        // through getTintColor() and setTintColor().
        SpriteLayerSettings settings = this.stickerSettings;
        return settings == null ? 0 : settings.getTintColor();
    }

    @Override
    public final void setColor(int newColor) {
        SpriteLayerSettings settings = this.stickerSettings;
        if (settings != null) {
            settings.setTintColor(newColor);
        }
    }

    /**
     * Constructor
     * @param stateHandler the handler of all needed models
     */
    @Keep
    public ColorOptionStickerTintToolPanel(StateHandler stateHandler) {
        super(stateHandler);
    }
}
