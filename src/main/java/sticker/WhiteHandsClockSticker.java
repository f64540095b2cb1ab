/*
 * Clock sticker with hands in (int)4294967295L, and both fill and outline in (int)4278190080L.
 */
package sticker;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class WhiteHandsClockSticker extends ClockSticker {
   public WhiteHandsClockSticker(Context context) {
      super(context, (int) 4294967295L, (int) 4278190080L,(int) 4278190080L);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
