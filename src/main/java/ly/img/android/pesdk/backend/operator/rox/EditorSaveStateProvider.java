package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;

import app.settings.StateHandlerOwner;

/**
 * Looks up the EditorSaveState of the owner's state handler whenever invoke runs.
 */
public final class EditorSaveStateProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final StateHandlerOwner stateHandlerOwner;

    public EditorSaveStateProvider(StateHandlerOwner stateHandlerOwner) {
        super(0);
        this.stateHandlerOwner = stateHandlerOwner;

    }

    @Override
    public final Object invoke() {

        return this.stateHandlerOwner.getStateHandler().i(EditorSaveState.class);
    }
}
