/*
 * Text sticker showing today's date in the default locale's long format, with a fixed text size of
 * 152 and padding of 38.
 */
package sticker;

import android.content.Context;

import app.text.FontDrawable.FontName;
import app.text.StrokedTextDrawable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.util.Date;

public class DateSticker extends StrokedTextDrawable {
   public final float width;
   public final float padding2;

   public DateSticker(Context context, int backgroundColor, FontName font, int textColor, int outlineColor) {
      super(context, backgroundColor, font, textColor, outlineColor);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(font, "font");
      width = 152.0F;
      padding2 = 38.0F;
   }

   /**
    * Kotlin-style default constructor: bit 4 replaces font with OpenSans, bit 8 zeroes textColor
    * and bit 16 zeroes outlineColor, so mask 12 keeps only the given outline color.
    */
   public DateSticker(Context context, int backgroundColor, FontName font, int textColor, int outlineColor, int mask, DefaultConstructorMarker marker) {
      this(context, backgroundColor, (mask & 4) != 0 ? FontName.OpenSans : font, (mask & 8) != 0 ? 0 : textColor,
            (mask & 16) != 0 ? 0 : outlineColor);
   }

   @Override
   public final float getTextSize() {
      return this.width;
   }

   @Override
   public String generateText() {
      // Style 1 is DateFormat.LONG, and the date is read anew on each call.
      String text = DateFormat.getDateInstance(1).format(new Date());
      Intrinsics.checkNotNullExpressionValue(text, "getDateInstance(SimpleDa…rmat.LONG).format(Date())");
      return text;
   }

   @Override
   public final float getPadding() {
      return this.padding2;
   }
}
