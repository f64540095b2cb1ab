/*
 * Deferred lookup of TransformSettings from the owner's state handler; OverlayRenderer wraps it in
 * a Lazy so the lookup runs only on first getValue.
 */
package app.layer.render;

import app.settings.StateHandlerOwner;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.backend.model.state.TransformSettings;

public final class OverlayTransformProvider extends Lambda implements Function0 {
    public final StateHandlerOwner owner;

    public OverlayTransformProvider(StateHandlerOwner owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return this.owner.getStateHandler().getState(TransformSettings.class);
    }
}
