/*
 * Weekday sticker with background 0; mask 12 (4|8) swaps the null font for OpenSans and zeroes
 * text color, keeping outline (int)4294967295L.
 */
package sticker;

import android.content.Context;

import app.text.FontDrawable.FontName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TransparentDaySticker extends DaySticker {
   public TransparentDaySticker(Context context) {
      super(context, 0, (FontName)null, 0, (int) 4294967295L, 12, (DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
