/*
 * Lazily builds the outline paint for StrokedTextDrawable. An outline color of 0 gives null, and
 * draw then renders the text once with no stroke.
 */
package app.text;

import android.graphics.Paint;
import android.text.TextPaint;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class OutlinePaintFactory extends Lambda implements Function0 {
    public final int color;
    public final StrokedTextDrawable drawable;

    public OutlinePaintFactory(int outlineColor, StrokedTextDrawable drawable) {
        super(0);
        this.color = outlineColor;
        this.drawable = drawable;
    }

    @Override
    public final Object invoke() {
        Paint paint;
        if (color != 0) {
            // Copying the base paint keeps font and size identical to the fill. The 6 px stroke
            // straddles each glyph edge, so it reaches 3 px outside it.
            paint = new TextPaint(this.drawable.getBasePaint());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6.0f);
            paint.setColor(color);
        } else {
            paint = null;
        }
        return paint;
    }
}
