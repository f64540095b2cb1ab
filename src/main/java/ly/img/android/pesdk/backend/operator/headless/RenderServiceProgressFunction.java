package ly.img.android.pesdk.backend.operator.headless;

import b9.k;

import l9.a_2;

import m9.h_2;

/**
 * Zero-argument function bound to a service; each invoke calls that service's updateProgress.
 */
public final class RenderServiceProgressFunction extends h_2 implements a_2 {
  public RenderServiceProgressFunction(Object service) {
    super(0, service, RenderService.class, "updateProgress", "updateProgress()V", 0);
  }
  
  @Override
  public final Object invoke() {
    ((RenderService)this.receiver).updateProgress();
    return k.a;
  }
}
