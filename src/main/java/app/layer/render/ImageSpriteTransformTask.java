package app.layer.render;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Forwards a world-transformation change to the image sprite renderer. EditorShowState is fetched
 * when run executes, not when the task is built, so the state is current.
 */
public final class ImageSpriteTransformTask extends ThreadUtils.MainThreadRunnable {
    public final ImageSpriteRenderer owner;
    public final StateManager stateProvider;

    public ImageSpriteTransformTask(ImageSpriteRenderer owner, StateManager stateProvider) {
        this.owner = owner;
        this.stateProvider = stateProvider;
    }

    @Override
    public void run() {
        ImageSpriteRenderer renderer = owner;
        renderer.onWorldTransformationChanged(stateProvider.getState(EditorShowState.class));
    }
}
