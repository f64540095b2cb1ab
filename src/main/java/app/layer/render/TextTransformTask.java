/*
 * A ThreadUtils.MainThreadRunnable that gives TextSpriteRenderer.onWorldTransformationChanged the
 * EditorShowState fetched from the state manager when run executes, not when the task is created.
 */
package app.layer.render;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class TextTransformTask extends ThreadUtils.MainThreadRunnable {
    public final TextSpriteRenderer owner;
    public final StateManager stateProvider;

    public TextTransformTask(TextSpriteRenderer owner, StateManager stateProvider) {
        this.owner = owner;
        this.stateProvider = stateProvider;
    }

    @Override
    public void run() {
        TextSpriteRenderer renderer = owner;
        renderer.onWorldTransformationChanged(stateProvider.getState(EditorShowState.class));
    }
}
