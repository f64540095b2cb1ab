package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ModelState;

import l9.a_2;

import m9.j_2;

public final class TrimSettingsLookup extends j_2 implements a_2 {
    public final ModelState modelState;

    public TrimSettingsLookup(ModelState modelState) {
        super(0);
        this.modelState = modelState;
    }

    @Override
    public final Object invoke() {
        // Looks up TrimSettings from the given model state each time it is invoked.
        return modelState.getState(TrimSettings.class);
    }
}
