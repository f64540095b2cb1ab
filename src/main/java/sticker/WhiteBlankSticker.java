/*
 * Date sticker with background (int)4294967295L; mask 28 (4|8|16) swaps the null font for OpenSans
 * and zeroes text and outline colors.
 */
package sticker;

import android.content.Context;

import app.text.FontDrawable.FontName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WhiteBlankSticker extends DateSticker {

   public WhiteBlankSticker(Context context) {
      super(context, (int) 4294967295L, (FontName)null, 0, 0, 28, (DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
