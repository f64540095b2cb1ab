/*
 * Looks up the LoadSettings model through the owner's state handler when invoked; RoxLoadOperation
 * wraps it lazily to read the configured source.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

import app.settings.StateHandlerOwner;

public final class LoadSettingsProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final StateHandlerOwner stateHandlerOwner;

    public LoadSettingsProvider(StateHandlerOwner stateHandlerOwner) {
        super(0);
        this.stateHandlerOwner = stateHandlerOwner;

    }

    @Override
    public final Object invoke() {

        return this.stateHandlerOwner.getStateHandler().getStateModel(LoadSettings.class);
    }
}
