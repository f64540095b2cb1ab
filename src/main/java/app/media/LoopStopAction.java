/*
 * Stateless Function1 singleton for a LoopThread: it only calls runLoop on that thread and returns
 * Unit, releasing no codec or other resource, unlike CodecReleaseAction.
 */
package app.media;

import ly.img.android.pesdk.utils.LoopThread;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoopStopAction extends Lambda implements Function1 {
   public static final LoopStopAction INSTANCE = new LoopStopAction();

   public LoopStopAction() {
      super(1);
   }

   @Override
   public final Object invoke(Object o) {
      LoopThread it = (LoopThread) o;
      Intrinsics.checkNotNullParameter(it, "it");
      it.runLoop();
      return Unit.INSTANCE;
   }
}
