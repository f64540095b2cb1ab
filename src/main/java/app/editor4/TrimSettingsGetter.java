/*
 * Supplies the TrimSettings state model from the provider's state handler as a no-argument
 * function. The result is typed Object, so callers must cast it.
 */
package app.editor4;

import ly.img.android.pesdk.backend.model.state.TrimSettings;

import app.settings.StateHandlerProvider;

public final class TrimSettingsGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final StateHandlerProvider stateHolder;

    public TrimSettingsGetter(StateHandlerProvider stateHolder) {
        super(0);
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        // Fetches TrimSettings through getStateModel() on every invoke. Nothing is cached here.
        return stateHolder.getStateHandler().getStateModel(TrimSettings.class);
    }
}
