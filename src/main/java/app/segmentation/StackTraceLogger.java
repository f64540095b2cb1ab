/*
 * Default error callback: it requires a non-null argument, casts it to Throwable and prints its
 * stack trace to standard error, returning Unit.
 */
package app.segmentation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class StackTraceLogger extends Lambda implements Function1 {
  public static final StackTraceLogger INSTANCE = new StackTraceLogger();

  public StackTraceLogger() {
    super(1);
  }

  @Override
  public final Object invoke(Object o) {
    Intrinsics.checkNotNullParameter(o, "it");
    ((Throwable) o).printStackTrace();
    return Unit.INSTANCE;
  }
}
