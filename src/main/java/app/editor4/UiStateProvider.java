/*
 * Function0 that, when invoked, returns the UiState model from the host's current state handler.
 */
package app.editor4;

import app.settings.StateHandlerProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.model.state.UiState;

public final class UiStateProvider extends Lambda<UiState> implements Function0<UiState> {
    public final StateHandlerProvider $host;

    public UiStateProvider(StateHandlerProvider stateHandlerProvider) {
        super(0);
        this.$host = stateHandlerProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final UiState invoke() {
        // The lookup runs on every call instead of caching the model, so the result follows the
        // host's handler at that moment.
        return (UiState) this.$host.getStateHandler().getStateModel(UiState.class);
    }
}
