/*
 * Wraps RenderService.updateProgress as a zero-argument Kotlin function bound to one service
 * instance, so invoking it calls updateProgress on that receiver and returns Unit.
 */
package ly.img.android.pesdk.backend.operator.headless;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class RenderServiceProgressFunction extends FunctionReferenceImpl implements Function0 {
  public RenderServiceProgressFunction(Object service) {
    super(0, service, RenderService.class, "updateProgress", "updateProgress()V", 0);
  }
  
  @Override
  public final Object invoke() {
    ((RenderService)this.receiver).updateProgress();
    return Unit.INSTANCE;
  }
}
