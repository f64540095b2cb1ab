/*
 * Lazy initializer that fetches the TrimSettings state from the owner's current state handler
 * whenever invoked. Wrapped in a kotlin Lazy, it supplies the trim start used to offset the
 * overlay.
 */
package ly.img.android.pesdk.backend.decoder.sound;

import app.settings.StateHandlerOwner;

import ly.img.android.pesdk.backend.model.state.manager.ModelState;

import kotlin.jvm.functions.Function0;

import ly.img.android.pesdk.backend.model.state.TrimSettings;

import kotlin.jvm.internal.Lambda;

public final class TrimSettingsResolver extends Lambda implements Function0 {
    private final StateHandlerOwner stateHandlerOwner;

    public TrimSettingsResolver(StateHandlerOwner stateHandlerOwner) {
        super(0);
        this.stateHandlerOwner = stateHandlerOwner;
    }

    @Override
    public final ModelState invoke() {
        return this.stateHandlerOwner.getStateHandler().getState(TrimSettings.class);
    }
}
