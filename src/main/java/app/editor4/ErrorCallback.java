/*
 * Holds a one-argument Boolean callback, narrowing its wildcard type once at construction for
 * direct invocation.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorCallback {
   public final Function1<Boolean, Unit> callback;

   public ErrorCallback(Function1<? super Boolean, Unit> callback) {
      this.callback = (Function1<Boolean, Unit>) callback;
   }
}
