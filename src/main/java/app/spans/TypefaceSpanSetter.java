/*
 * A three-argument function that takes a span style and a start and end offset. It resolves a
 * typeface through the captured FontResolver and attaches it as a CustomTypefaceSpan to the
 * captured Spannable over that range. Missing style, weight and synthesis values are replaced with
 * defaults before resolution, while the font family is passed through as is.
 */
package app.spans;

import android.graphics.Typeface;
import android.text.Spannable;

import app.font.FontFamilyRef;
import app.font.FontStyleValue;
import app.font.FontSynthesisValue;
import app.font.FontWeightValue;

import app.textspan.CustomTypefaceSpan;

import app.textstyle.TextSpanStyle;

import app.typeface.FontResolver;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TypefaceSpanSetter extends Lambda implements Function3 {
   public final Spannable text;
   public final FontResolver fontResolver;

   public TypefaceSpanSetter(Spannable text, FontResolver fontResolver) {
      super(3);
      this.text = text;
      this.fontResolver = fontResolver;
   }

   @Override
   public final Object invoke(Object o, Object o2, Object o3) {
      TextSpanStyle spanStyle = (TextSpanStyle)o;
      // The offsets arrive boxed as Number and are unboxed before the style is null-checked, so a
      // null offset throws NullPointerException first.
      int start = ((Number)o2).intValue();
      int end = ((Number)o3).intValue();
      Intrinsics.checkNotNullParameter(spanStyle, "spanStyle");
      Spannable text = this.text;
      FontResolver fontResolver = this.fontResolver;
      // Unlike the other three attributes, the family gets no fallback and reaches the resolver
      // unchanged.
      FontFamilyRef fontFamily = spanStyle.fontFamily;
      FontStyleValue fontStyle = spanStyle.fontStyle;
      if (fontStyle == null) {
         fontStyle = FontStyleValue.DEFAULT;
      }

      FontWeightValue fontWeight = spanStyle.fontWeight;
      // A missing weight is sent as 0 and a missing synthesis as 1. For example, a style with
      // weight 700 and no synthesis resolves with (family, style, 700, 1).
      int weight = fontWeight == null ? 0 : fontWeight.weight;
      FontSynthesisValue fontSynthesis = spanStyle.fontSynthesis;
      Typeface typeface = fontResolver.resolve(fontFamily, fontStyle, weight, fontSynthesis == null ? 1 : fontSynthesis.value);
      // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      text.setSpan(new CustomTypefaceSpan(typeface), start, end, 33);
      return Unit.INSTANCE;
   }
}
