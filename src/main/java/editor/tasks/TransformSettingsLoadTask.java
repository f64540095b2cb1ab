/*
 * Main-thread runnable that fetches the LoadState from the StateManager and has TransformSettings
 * update itself from it through updateFromLoadState. The lookup is deferred to run, so the latest
 * load state is used.
 */
package editor.tasks;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class TransformSettingsLoadTask extends ThreadUtils.MainThreadRunnable {
    public final TransformSettings settings;
    public final StateManager stateModel;

    public TransformSettingsLoadTask(TransformSettings transformSettings, StateManager stateModel) {
        this.settings = transformSettings;
        this.stateModel = stateModel;
    }

    @Override
    public final void run() {
        this.settings.updateFromLoadState(this.stateModel.getState(LoadState.class));
    }
}
