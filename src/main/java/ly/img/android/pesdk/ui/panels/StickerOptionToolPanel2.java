/*
 * Base for color option panels that act on an image sticker layer: it supplies the sticker color
 * list from UiConfigSticker and tracks the selected sticker layer between attach and detach.
 * stickerSettings is set in preAttach and cleared in onDetached, so it is null before the first
 * attach, after detach, and whenever the selected layer is not an image sticker.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.editor.options.ColorOption;
import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.utils.DataSourceArrayList;

public abstract class StickerOptionToolPanel2 extends ColorOptionToolPanel {
    public final LayerListSettings layerListSettings;
    public final UiConfigSticker stickerConfig;
    public ImageStickerLayerSettings stickerSettings;

    public StickerOptionToolPanel2(StateHandler stateHandler) {
        super(stateHandler);
        this.layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
        this.stickerConfig = stateHandler.getSettingsModel(UiConfigSticker.class);
    }

    @Override
    public final void preAttach(Context context, View view) {
        super.preAttach(context, view);
        AbsLayerSettings selectedLayer = this.layerListSettings.selectedLayer;
        // instanceof is false for null, so both no selected layer and a non-sticker layer leave
        // stickerSettings null.
        this.stickerSettings = selectedLayer instanceof ImageStickerLayerSettings ? (ImageStickerLayerSettings) selectedLayer : null;
    }

    @Override
    public final ArrayList<ColorOption> getColorList() {
        return this.stickerConfig.getStickerColorList();
    }

    @Override
    public final int getHistoryLevel() {
        return -2;
    }

    @Override
    public final Class<? extends Settings<?>>[] getHistorySettings() {
        // A new one-element array is built on each call, so a caller can change it without
        // affecting later calls.
        return new Class[]{LayerListSettings.class};
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        this.stickerSettings = null;
    }
}
