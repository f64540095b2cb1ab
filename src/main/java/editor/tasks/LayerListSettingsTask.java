/*
 * Main-thread runnable that looks up the current EditorShowState from the StateManager and hands
 * it to LayerListSettings.updateLayerRects. The lookup happens in run, not at construction, so it
 * sees the state as it is at execution.
 */
package editor.tasks;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class LayerListSettingsTask extends ThreadUtils.MainThreadRunnable {
    public final LayerListSettings settings;
    public final StateManager stateModel;

    public LayerListSettingsTask(LayerListSettings layerListSettings, StateManager stateModel) {
        this.settings = layerListSettings;
        this.stateModel = stateModel;
    }

    @Override
    public final void run() {
        this.settings.updateLayerRects(this.stateModel.getState(EditorShowState.class));
    }
}
