package app.editor4;

import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;

import app.settings.StateHandlerProvider;

public final class AudioOverlaySettingsGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final StateHandlerProvider stateHolder;
    public AudioOverlaySettingsGetter(StateHandlerProvider stateHolder) {
        super(0);
        this.stateHolder = stateHolder;
    }
    @Override
    public final Object invoke() {
        // Looks up the settings through getStateModel() on every invoke. Nothing is cached here.
        return stateHolder.getStateHandler().getStateModel(AudioOverlaySettings.class);
    }
}
