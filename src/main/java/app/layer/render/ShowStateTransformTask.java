/*
 * A ThreadUtils.MainThreadRunnable that passes EditorShowState to
 * BrushRenderer.onWorldTransformationChanged. It looks the state up from the state manager at run
 * time, not at construction.
 */
package app.layer.render;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ShowStateTransformTask extends ThreadUtils.MainThreadRunnable {

    public final BrushRenderer owner;
    public final StateManager stateProvider;

    public ShowStateTransformTask(BrushRenderer owner, StateManager stateProvider) {
        this.owner = owner;
        this.stateProvider = stateProvider;
    }

    @Override
    public void run() {
        BrushRenderer renderer = owner;
        renderer.onWorldTransformationChanged(stateProvider.getState(EditorShowState.class));
    }
}
