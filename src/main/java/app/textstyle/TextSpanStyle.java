package app.textstyle;

import app.font.FontFamilyRef;
import app.font.FontStyleValue;
import app.font.FontSynthesisValue;
import app.font.FontWeightValue;

/**
 * The font attributes of one styled range of text; each may be null when the range doesn't set it.
 */
public final class TextSpanStyle {
   public final FontFamilyRef fontFamily;
   public final FontStyleValue fontStyle;
   public final FontWeightValue fontWeight;
   public final FontSynthesisValue fontSynthesis;

   public TextSpanStyle(FontFamilyRef fontFamily, FontStyleValue fontStyle, FontWeightValue fontWeight, FontSynthesisValue fontSynthesis) {
      this.fontFamily = fontFamily;
      this.fontStyle = fontStyle;
      this.fontWeight = fontWeight;
      this.fontSynthesis = fontSynthesis;
   }
}
