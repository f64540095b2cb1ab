/*
 * Replaces only the paint's typeface, leaving size, colour and the other paint settings as the
 * text layout passed them.
 */
package app.textspan;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws and measures the text it covers in the given Typeface.
 */
public final class CustomTypefaceSpan extends MetricAffectingSpan {
   public final Typeface typeface;

   public CustomTypefaceSpan(Typeface typeface) {
      this.typeface = typeface;
   }

   @Override
   public void updateDrawState(TextPaint paint) {
      paint.setTypeface(typeface);
   }

   @Override
   public void updateMeasureState(TextPaint paint) {
      // Measuring with the same typeface keeps line widths and breaks in step with what is drawn.
      paint.setTypeface(typeface);
   }
}
