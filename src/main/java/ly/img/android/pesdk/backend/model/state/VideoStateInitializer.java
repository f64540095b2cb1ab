/*
 * Lazy initializer that looks up VideoState from the model state it was built with.
 * VideoCompositionSettings wraps it in a Kotlin lazy, so the lookup runs once, on first use by
 * updateVideoState or onAttached.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.manager.ModelState;

/**
 * Lazily resolves the {@link VideoState} of the given model state.
 */
public final class VideoStateInitializer extends Lambda implements Function0 {

  public final ModelState state;

  @Override
  public final Object invoke() {
    return state.getState(VideoState.class);
  }

  public VideoStateInitializer(ModelState state) {
    super(0);
    this.state = state;
  }

}
