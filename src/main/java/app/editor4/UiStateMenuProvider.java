/*
 * Function0 that, when invoked, looks up the UiStateMenu model through the host's current state
 * handler.
 */
package app.editor4;

import app.settings.StateHandlerProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

public final class UiStateMenuProvider extends Lambda<UiStateMenu> implements Function0<UiStateMenu> {
    public final StateHandlerProvider $host;

    public UiStateMenuProvider(StateHandlerProvider stateHandlerProvider) {
        super(0);
        this.$host = stateHandlerProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final UiStateMenu invoke() {
        // The handler is fetched from the host on each call, so a handler replaced on the host is
        // picked up the next time.
        return (UiStateMenu) this.$host.getStateHandler().getStateModel(UiStateMenu.class);
    }
}
