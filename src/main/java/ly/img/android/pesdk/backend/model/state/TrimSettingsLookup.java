/*
 * A no-argument function that returns the TrimSettings held by the given ModelState; VideoState
 * wraps it in a Kotlin lazy value, so the lookup happens once, on first access.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ModelState;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class TrimSettingsLookup extends Lambda implements Function0 {
    public final ModelState modelState;

    public TrimSettingsLookup(ModelState modelState) {
        super(0);
        this.modelState = modelState;
    }

    @Override
    public final Object invoke() {
        return modelState.getState(TrimSettings.class);
    }
}
