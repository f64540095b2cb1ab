/*
 * One-argument callback that handles a segmentation failure for its owning Segmenter by clearing
 * the owner's busy flag and passing the Throwable to the owner's current onError.
 */
package app.segmentation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorHandler extends Lambda implements Function1 {

  public final Segmenter owner;

  public ErrorHandler(Segmenter owner) {
    super(1);
    this.owner = owner;
  }

  @Override
  public final Object invoke(Object o) {
    Intrinsics.checkNotNullParameter(o, "e");
    final Segmenter segmenter = this.owner;
    final Throwable e = (Throwable) o;
    // Cleared first, so the flag is reset even if onError throws.
    segmenter.busy.set(false);

    segmenter.onError.invoke(e);
    return Unit.INSTANCE;
  }
}
