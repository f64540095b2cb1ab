/*
 * Text sticker showing the current weekday name, formatted with the default locale each time text
 * is generated.
 */
package sticker;

import android.content.Context;

import app.text.FontDrawable.FontName;
import app.text.StrokedTextDrawable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DaySticker extends StrokedTextDrawable {
   public DaySticker(Context context, int backgroundColor, FontName font, int textColor, int outlineColor) {
      super(context, backgroundColor, font, textColor, outlineColor);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(font, "font");
   }

   /**
    * Bit 4 picks OpenSans, bit 8 zeroes textColor and bit 16 zeroes outlineColor, so mask 28
    * leaves only context and background from the arguments.
    */
   public DaySticker(Context context, int backgroundColor, FontName font, int textColor, int outlineColor, int mask, DefaultConstructorMarker defaultConstructorMarker) {
      this(context, backgroundColor, (mask & 4) != 0 ? FontName.OpenSans : font, (mask & 8) != 0 ? 0 : textColor,
            (mask & 16) != 0 ? 0 : outlineColor);
   }

   @Override
   public String generateText() {
      // Pattern EEEE yields the full weekday name, such as Monday in an English locale.
      String text = (new SimpleDateFormat("EEEE", Locale.getDefault())).format(new Date());
      Intrinsics.checkNotNullExpressionValue(text, "SimpleDateFormat(\"EEEE\",…Default()).format(Date())");
      return text;
   }
}
