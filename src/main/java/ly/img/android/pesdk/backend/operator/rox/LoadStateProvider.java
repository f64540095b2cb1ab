/*
 * Fetches LoadState from the owner's state handler on invoke; RoxLoadOperation wraps it in a
 * Kotlin lazy and reads its sourceState.
 */
package ly.img.android.pesdk.backend.operator.rox;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.LoadState;

import app.settings.StateHandlerOwner;

public final class LoadStateProvider extends Lambda implements Function0 {
   public final StateHandlerOwner $owner;

   public LoadStateProvider(StateHandlerOwner owner) {
      super(0);
      this.$owner = owner;
   }

   @Override
   public final Object invoke() {
      return this.$owner.getStateHandler().getState(LoadState.class);
   }
}
