/*
 * Supplies the VideoState model from the provider's state handler as a no-argument function. The
 * result comes back as Object and must be cast by the caller.
 */
package app.editor4;

import ly.img.android.pesdk.backend.model.state.VideoState;

import app.settings.StateHandlerProvider;

public final class VideoStateGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final StateHandlerProvider stateHolder;

    public VideoStateGetter(StateHandlerProvider stateHolder) {
        super(0);
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        // Fetches VideoState through getStateModel() on every invoke. Nothing is cached here.
        return stateHolder.getStateHandler().getStateModel(VideoState.class);
    }
}
