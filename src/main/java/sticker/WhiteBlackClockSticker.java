/*
 * Clock sticker with hands in (int)4278190080L, and both fill and outline in (int)4294967295L.
 */
package sticker;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class WhiteBlackClockSticker extends ClockSticker {
   public WhiteBlackClockSticker(Context context) {
      super(context, (int) 4278190080L, (int) 4294967295L, (int) 4294967295L);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
