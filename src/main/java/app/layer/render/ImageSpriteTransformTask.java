package app.layer.render;

import app.state.StateManager;
import render.SpriteGlLayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Forwards a world-transformation change to the image sticker layer. EditorShowState is fetched
 * when run executes, not when the task is built, so the state is current.
 */
public final class ImageSpriteTransformTask extends ThreadUtils.MainThreadRunnable {
    public final SpriteGlLayer owner;
    public final StateManager stateProvider;

    public ImageSpriteTransformTask(SpriteGlLayer owner, StateManager stateProvider) {
        this.owner = owner;
        this.stateProvider = stateProvider;
    }

    @Override
    public void run() {
        SpriteGlLayer renderer = owner;
        renderer.onWorldTransformationChanged(stateProvider.getState(EditorShowState.class));
    }
}
