/*
 * Wraps a caller-supplied block as a DrawModifier. draw runs the block on the scope and then draws
 * the wrapped content, so the content is painted over the block's output. Equality and hash depend
 * only on the block, so two modifiers built from the same function object compare equal. Folding,
 * any and then go through the shared DrawModifier and UiModifier.Element defaults.
 */
package app.drawmodifier;

import androidx.compose.ui.platform.b1_2;
import androidx.compose.ui.platform.d1_2;

import app.draw.canvas.ContentDrawScope;
import app.draw.canvas.DrawScope;

import app.layout.LayoutDrawScope;

import app.ui.UiModifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LambdaDrawModifier extends d1_2 implements DrawModifier {
   @NotNull
   public final Function1<DrawScope, Unit> drawBlock;

   /**
    * The order matters: the block paints first and sits behind the content, and swapping the calls
    * would paint it over the content. The scope is cast to LayoutDrawScope to reach drawContent,
    * so a scope of another type throws ClassCastException.
    */
   @Override
   public void draw(@NotNull ContentDrawScope scope) {
      ((Function1)this.drawBlock).invoke(scope);
      ((LayoutDrawScope)scope).drawContent();
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LambdaDrawModifier)) {
         return false;
      } else {
         // The blocks are compared by their own equals, so two distinct lambda objects match only
         // if their class says they are equal.
         return Intrinsics.areEqual(this.drawBlock, ((LambdaDrawModifier)other).drawBlock);
      }
   }

   @Override
   public int hashCode() {
      // This agrees with equals, because both use only drawBlock.
      return this.drawBlock.hashCode();
   }

   @Override
   public <R> R foldIn(R initial, @NotNull Function2<? super R, ? super UiModifier.Element, ? extends R> operation) {
      return DrawModifier.DrawModifierDefaults.foldIn(this, initial, operation);
   }

   @Override
   public <R> R foldOut(R initial, @NotNull Function2<? super UiModifier.Element, ? super R, ? extends R> operation) {
      return UiModifier.Element.Defaults.foldOut(this, initial, operation);
   }

   @Override
   public boolean any(@NotNull Function1<? super UiModifier.Element, Boolean> predicate) {
      return DrawModifier.DrawModifierDefaults.any(this, predicate);
   }

   @Override
   @NotNull
   public UiModifier then(@NotNull UiModifier other) {
      return DrawModifier.DrawModifierDefaults.then(this, other);
   }

   /**
    * The block is stored as given and must be non-null, since hashCode dereferences it.
    */
   public LambdaDrawModifier(@NotNull Function1 drawBlock) {
      super(b1_2.a_5);
      this.drawBlock = drawBlock;
   }

}
