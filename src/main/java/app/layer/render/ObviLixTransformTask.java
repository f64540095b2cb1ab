/*
 * A ThreadUtils.MainThreadRunnable that hands EditorShowState to
 * ObviLixSpriteRenderer.onWorldTransformationChanged. It fetches the state from the state manager
 * when run executes rather than when the task is built.
 */
package app.layer.render;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ObviLixTransformTask extends ThreadUtils.MainThreadRunnable {
    public final ObviLixSpriteRenderer owner;
    public final StateManager stateProvider;

    public ObviLixTransformTask(ObviLixSpriteRenderer owner, StateManager stateProvider) {
        this.owner = owner;
        this.stateProvider = stateProvider;
    }

    @Override
    public void run() {
        ObviLixSpriteRenderer renderer = owner;
        renderer.onWorldTransformationChanged(stateProvider.getState(EditorShowState.class));
    }
}
