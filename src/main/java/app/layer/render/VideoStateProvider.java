/*
 * Function0 that fetches the VideoState model from its owner's state handler. AbstractSpriteLayer
 * uses it as a Lazy initializer, so each invoke looks the model up again and the Lazy does the
 * caching.
 */
package app.layer.render;

import app.settings.StateHandlerOwner;
import ly.img.android.pesdk.backend.model.state.VideoState;

public final class VideoStateProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final StateHandlerOwner owner;

    public VideoStateProvider(StateHandlerOwner owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return owner.getStateHandler().getStateModel(VideoState.class);
    }
}
