package app.text.font;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.sticker.Font;
import app.transform.MultiRect;

/**
 * A typeface to draw and measure text with, taken from a font asset or given directly.
 */
public final class TextRenderer {

    public final Typeface typeface;

    public TextRenderer(Typeface typeface) {
        this.typeface = typeface;
    }

    public TextRenderer(Font font) {
        this(font.getTypeface());
    }

    /**
     * The bounds of the text drawn in this typeface at the given size, left-aligned with its
     * baseline at y 0.
     */
    public MultiRect getTextBounds(String text, float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return MultiRect.obtainSetInt(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
