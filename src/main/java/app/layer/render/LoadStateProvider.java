/*
 * Function0 that looks up the LoadState model from its owner's state handler. AbstractSpriteLayer
 * wraps it in a Lazy, so each invoke does a fresh lookup and the caching comes from the Lazy.
 */
package app.layer.render;

import app.settings.StateHandlerOwner;
import ly.img.android.pesdk.backend.model.state.LoadState;

public final class LoadStateProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final StateHandlerOwner owner;

    public LoadStateProvider(StateHandlerOwner owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return owner.getStateHandler().getStateModel(LoadState.class);
    }
}
