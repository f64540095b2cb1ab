/*
 * A zero-argument function that fetches the owner's ProgressState model each time it is invoked;
 * EditorSession wraps it in lazy, so the lookup waits until its StateHandler exists.
 */
package app.render2;

import app.settings.StateHandlerOwner;

import ly.img.android.pesdk.backend.model.state.ProgressState;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ProgressStateProvider extends Lambda implements Function0 {
    public final StateHandlerOwner owner;

    public ProgressStateProvider(StateHandlerOwner stateHandlerOwner) {
        super(0);
        this.owner = stateHandlerOwner;
    }

    @Override
    public final Object invoke() {
        return this.owner.getStateHandler().getStateModel(ProgressState.class);
    }
}
