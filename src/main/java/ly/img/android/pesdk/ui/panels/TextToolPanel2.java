/*
 * Base for color option panels that work on a text layer: the constructor caches the text UI
 * config, the text UI state and the layer list, and getters expose the first two to subclasses.
 * The selected text layer is captured in preAttach and dropped in onDetached, so
 * getCurrentTextLayerSettings returns null outside an attachment or when the selected layer is not
 * text.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateText;

public abstract class TextToolPanel2 extends ColorOptionToolPanel {
    private final LayerListSettings layerListSettings;
    private TextLayerSettings currentTextLayerSettings;
    private final UiConfigText textConfig;
    private final UiStateText uiStateText;

    /**
     * Instantiates a new Panel.
     *
     * @param stateHandler the State Handler
     */
    public TextToolPanel2(StateHandler stateHandler) {
        super(stateHandler);
        this.textConfig = stateHandler.getSettingsModel(UiConfigText.class);
        this.uiStateText = stateHandler.getStateModel(UiStateText.class);
        this.layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    }

    @Override
    public void preAttach(Context context, View view) {
        super.preAttach(context, view);
        AbsLayerSettings selectedLayer = this.layerListSettings.selectedLayer;
        // instanceof is also false for a null selected layer, so both no selection and a non-text
        // layer give null.
        this.currentTextLayerSettings = selectedLayer instanceof TextLayerSettings ? (TextLayerSettings) selectedLayer : null;
    }

    public final TextLayerSettings getCurrentTextLayerSettings() {
        return this.currentTextLayerSettings;
    }

    @Override
    public int getHistoryLevel() {
        return -2;
    }

    @Override
    public Class<? extends Settings<?>>[] getHistorySettings() {
        // Unlike in the sticker base, these overrides are not final, and each call returns a new
        // one-element array.
        return new Class[]{LayerListSettings.class};
    }

    public final UiConfigText getTextConfig() {
        return this.textConfig;
    }

    public final UiStateText getUiStateText() {
        return this.uiStateText;
    }

    @Override
    public void onDetached() {
        super.onDetached();
        this.currentTextLayerSettings = null;
    }
}
