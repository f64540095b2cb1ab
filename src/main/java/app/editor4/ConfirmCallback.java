/*
 * Holds a one-argument Boolean callback, narrowing its wildcard type once at construction so
 * callers can invoke it directly.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfirmCallback {
   public final Function1<Boolean, Unit> callback;

   public ConfirmCallback(Function1<? super Boolean, Unit> callback) {
      this.callback = (Function1<Boolean, Unit>) callback;
   }
}
