/*
 * Runs on the main thread and passes the layer the current EditorShowState from the state manager.
 */
package layer;

import app.state.StateManager;

import ly.img.android.pesdk.backend.layer.base.LayerBase;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class TransformationRunnable extends ThreadUtils.MainThreadRunnable {

    public final LayerBase layer;

    public final StateManager stateManager;

    public TransformationRunnable(LayerBase gVar, StateManager stateManager) {
        this.layer = gVar;
        this.stateManager = stateManager;
    }

    @Override
    public final void run() {
        // The state is looked up when run executes, not when the runnable is created, so the layer
        // sees the latest transformation.
        this.layer.onWorldTransformationChanged(this.stateManager.getState(EditorShowState.class));
    }
}
