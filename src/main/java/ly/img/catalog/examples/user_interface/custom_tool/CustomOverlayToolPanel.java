package ly.img.catalog.examples.user_interface.custom_tool;

import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

/**
 * The catalog's own overlay tool: a list of overlay categories (OverlayGridClickListener) that
 * fills a grid of overlays (OverlayItemClickListener); both act on the overlay settings and look
 * the overlays up in the asset config. The layout and its animations come with the example's tool.
 */
public abstract class CustomOverlayToolPanel extends AbstractToolPanel {
    public final AssetConfig assetConfig;
    public final OverlaySettings overlaySettings;

    public CustomOverlayToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        this.assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
        this.overlaySettings = stateHandler.getSettingsModel(OverlaySettings.class);
    }

    @Override
    public Class<?>[] getHistorySettings() {
        return new Class[]{OverlaySettings.class};
    }
}
