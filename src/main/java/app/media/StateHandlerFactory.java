package app.media;

import glprogram.TextureCopyProgram;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns a new TextureCopyProgram on every call. INSTANCE itself keeps no state.
 */
public final class StateHandlerFactory extends Lambda implements Function0 {
   public static final StateHandlerFactory INSTANCE = new StateHandlerFactory();

   public StateHandlerFactory() {
      super(0);
   }

   @Override
   public final TextureCopyProgram invoke() {
      return new TextureCopyProgram();
   }
}
