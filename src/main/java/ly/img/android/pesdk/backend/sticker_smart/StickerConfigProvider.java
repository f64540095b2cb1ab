package ly.img.android.pesdk.backend.sticker_smart;

import l9.a_2;

import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;

import m9.j_2;

import app.settings.StateHandlerOwner;

public final class StickerConfigProvider extends j_2 implements a_2 {
   public final StateHandlerOwner owner;

   /**
    * Looks up SmartStickerConfig from the owner's state handler each time it is invoked.
    */
   @Override
   public final Object invoke() {
      return owner.getStateHandler().i(SmartStickerConfig.class);
   }

    public StickerConfigProvider(final StateHandlerOwner owner) {
        super(0);
        this.owner = owner;
    }
}
