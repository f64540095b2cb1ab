/*
 * Date sticker with background (int)4294967295L; mask 12 (4|8) swaps the null font for OpenSans
 * and zeroes text color, keeping outline (int)4278212607L.
 */
package sticker;

import android.content.Context;

import app.text.FontDrawable.FontName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BlueTextSticker extends DateSticker {
   public BlueTextSticker(Context context) {
      super(context, (int) 4294967295L, (FontName)null, 0, (int) 4278212607L, 12, (DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
