/*
 * A zero-argument function for a Kotlin lazy. Each invoke looks up the SmartStickerConfig state
 * model through the owner's state handler.
 */
package ly.img.android.pesdk.backend.sticker_smart;

import kotlin.jvm.functions.Function0;

import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;

import kotlin.jvm.internal.Lambda;

import app.settings.StateHandlerOwner;

public final class StickerConfigProvider extends Lambda implements Function0 {
   public final StateHandlerOwner owner;

   @Override
   public final Object invoke() {
      return owner.getStateHandler().getStateModel(SmartStickerConfig.class);
   }

    public StickerConfigProvider(final StateHandlerOwner owner) {
        super(0);
        this.owner = owner;
    }
}
