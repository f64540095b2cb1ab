/*
 * Clock sticker whose hands and outline share (int)4294967295L while the fill color is 0.
 */
package sticker;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class WhiteClockSticker extends ClockSticker {
   public WhiteClockSticker(Context context) {
      super(context,(int) 4294967295L, 0,(int) 4294967295L);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
