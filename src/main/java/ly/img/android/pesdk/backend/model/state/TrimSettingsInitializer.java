/*
 * Lazy initializer that looks up TrimSettings from the model state it was built with.
 * VideoCompositionSettings wraps it in a Kotlin lazy, so the lookup runs once, on the first
 * getTrimSettings call.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.manager.ModelState;

/**
 * Lazily resolves the {@link TrimSettings} of the given model state.
 */
public final class TrimSettingsInitializer extends Lambda implements Function0 {

  public final ModelState state;

  @Override
  public final Object invoke() {
    return state.getState(TrimSettings.class);
  }

  public TrimSettingsInitializer(ModelState state) {
    super(0);
    this.state = state;
  }

}
