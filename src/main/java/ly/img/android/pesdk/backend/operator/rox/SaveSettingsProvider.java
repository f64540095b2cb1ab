/*
 * Provider that reads the SaveSettings from its owner's state handler when invoked.
 * RoxVideoCompositionOperation wraps it in a lazy and uses it for the export frame rate.
 */
package ly.img.android.pesdk.backend.operator.rox;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.SaveSettings;

import app.settings.StateHandlerOwner;

public final class SaveSettingsProvider extends Lambda implements Function0 {
   public final StateHandlerOwner $owner;

   public SaveSettingsProvider(StateHandlerOwner owner) {
      super(0);
      this.$owner = owner;
   }

   @Override
   public final Object invoke() {
      return this.$owner.getStateHandler().getState(SaveSettings.class);
   }
}
