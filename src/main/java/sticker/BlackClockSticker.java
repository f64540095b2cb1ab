/*
 * Clock sticker whose hands and outline share the value (int)4278190080L while the fill color is
 * 0.
 */
package sticker;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class BlackClockSticker extends ClockSticker {
   public BlackClockSticker(Context context) {
      super(context, (int) 4278190080L, 0, (int) 4278190080L);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
