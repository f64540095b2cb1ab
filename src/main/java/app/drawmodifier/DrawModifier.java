/*
 * Declares a modifier element that draws into a ContentDrawScope, plus static helpers that supply
 * the element's default behaviour. Each helper null-checks its arguments and then forwards to
 * UiModifier.Element.Defaults. Implementors such as LambdaDrawModifier route foldIn, any and then
 * through these helpers, so all three keep the shared element behaviour.
 */
package app.drawmodifier;

import app.draw.canvas.ContentDrawScope;

import app.ui.UiModifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface DrawModifier extends UiModifier.Element {
   /**
    * Implementors get the scope and decide how their own drawing is ordered against the content
    * they wrap.
    */
   void draw(@NotNull ContentDrawScope scope);

   /**
    * The this_ parameter takes the place of a receiver, so these statics act like default methods.
    * Intrinsics.checkNotNullParameter throws on a null argument before anything is delegated.
    */
   public static final class DrawModifierDefaults {
      public static <R> R foldIn(@NotNull DrawModifier this_, R initial, @NotNull Function2<? super R, ? super UiModifier.Element, ? extends R> operation) {
         Intrinsics.checkNotNullParameter(this_, "this");
         Intrinsics.checkNotNullParameter(operation, "operation");
         return UiModifier.Element.Defaults.foldIn(this_, initial, operation);
      }

      public static boolean any(@NotNull DrawModifier this_, @NotNull Function1<? super UiModifier.Element, Boolean> predicate) {
         Intrinsics.checkNotNullParameter(this_, "this");
         Intrinsics.checkNotNullParameter(predicate, "predicate");
         return UiModifier.Element.Defaults.any(this_, predicate);
      }

      @NotNull
      public static UiModifier then(@NotNull DrawModifier this_, @NotNull UiModifier other) {
         Intrinsics.checkNotNullParameter(this_, "this");
         Intrinsics.checkNotNullParameter(other, "other");
         return UiModifier.Element.Defaults.then(this_, other);
      }
   }
}
