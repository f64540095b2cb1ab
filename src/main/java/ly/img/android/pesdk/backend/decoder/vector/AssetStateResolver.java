/*
 * Supplies a lazily evaluated lookup of the AssetConfig state: each time it is invoked, it asks
 * the held owner's state handler for that state, so the owner must already have a handler bound by
 * then.
 */
package ly.img.android.pesdk.backend.decoder.vector;

import app.settings.StateHandlerOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.ModelState;

public final class AssetStateResolver extends Lambda<ModelState> implements Function0<ModelState> {
    public final StateHandlerOwner owner;

    public AssetStateResolver(StateHandlerOwner owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ModelState invoke() {
        return this.owner.getStateHandler().getState(AssetConfig.class);
    }
}
