/*
 * Main-thread runnable that fetches the current TransformSettings from the StateManager and passes
 * them to EditorShowState.resetTransform. The show state is therefore reset from whatever settings
 * exist when the task runs, not when it is built.
 */
package editor.tasks;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class SyncTransformTask extends ThreadUtils.MainThreadRunnable {
    public final EditorShowState showState;
    public final StateManager stateModel;

    public SyncTransformTask(EditorShowState source, StateManager stateModel) {
        super();
        this.showState = source;
        this.stateModel = stateModel;
    }

    @Override
    public final void run() {
        this.showState.resetTransform(this.stateModel.getState(TransformSettings.class));
    }
}
