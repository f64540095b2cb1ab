/*
 * Lazily builds the fill paint for a rounded background. A color of 0 yields null, which
 * StrokedTextDrawable treats as no background. Any other value gives an anti-aliased FILL paint in
 * that exact color.
 */
package app.text;

import android.graphics.Paint;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class BackgroundPaintFactory extends Lambda implements Function0 {
    public final int color;
    public BackgroundPaintFactory(int color) {
        super(0);
        this.color = color;
    }

    @Override
    public final Object invoke() {
        Paint paint;
        if (color != 0) {
            paint = new Paint();
            int fillColor = color;
            paint.setAntiAlias(true);
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint = null;
        }
        return paint;
    }
}
