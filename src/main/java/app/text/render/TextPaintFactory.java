/*
 * Produces a new filled, anti-aliased, bitmap-filtering Paint on each invoke, for use as the
 * initializer of a lazily created paint.
 */
package app.text.render;

import android.graphics.Paint;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class TextPaintFactory extends Lambda implements Function0 {
   public static final TextPaintFactory INSTANCE = new TextPaintFactory();

   public TextPaintFactory() {
      super(0);
   }

   public final Object invoke() {
      Paint paint = new Paint();
      paint.setFilterBitmap(true);
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      return paint;
   }
}
