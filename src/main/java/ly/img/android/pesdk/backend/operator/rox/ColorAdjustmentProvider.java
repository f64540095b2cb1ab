/*
 * Supplies the editor's ColorAdjustmentSettings model by asking the owner's state handler on each
 * invoke; RoxSharpnessOperation wraps it in a Kotlin lazy, so the lookup runs once per operation.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;

import app.settings.StateHandlerOwner;

public final class ColorAdjustmentProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final StateHandlerOwner stateHandlerOwner;

    public ColorAdjustmentProvider(StateHandlerOwner stateHandlerOwner) {
        // Arity 0 marks this as a no-argument Kotlin function.
        super(0);
        this.stateHandlerOwner = stateHandlerOwner;

    }

    @Override
    public final Object invoke() {

        return this.stateHandlerOwner.getStateHandler().getStateModel(ColorAdjustmentSettings.class);
    }
}
