package app.encoding;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws one line of text scaled to fit a rect, placed in it by the paint's alignment.
 */
public final class TextDrawer {

    private TextDrawer() {
    }

    /**
     * Scales the text, as the paint draws it, to fit the rect. With fixOffset the glyphs' own
     * bounds are fitted, so the ink touches the rect; without it the font's ascent and descent
     * are, so lines of the same font keep a common baseline.
     */
    public static void drawText(Canvas canvas, String text, Paint paint, RectF rect, boolean fixOffset) {
        if (text.isEmpty()) {
            return;
        }
        Paint.Align align = paint.getTextAlign();
        Paint leftPaint = new Paint(paint);
        leftPaint.setTextAlign(Paint.Align.LEFT);
        Rect glyphs = new Rect();
        leftPaint.getTextBounds(text, 0, text.length(), glyphs);
        Paint.FontMetrics metrics = leftPaint.getFontMetrics();
        float left = fixOffset ? glyphs.left : 0.0f;
        float width = fixOffset ? glyphs.width() : leftPaint.measureText(text);
        float top = fixOffset ? glyphs.top : metrics.ascent;
        float height = fixOffset ? glyphs.height() : metrics.descent - metrics.ascent;
        if (width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min(rect.width() / width, rect.height() / height);
        float dx = 0.0f;
        if (align == Paint.Align.CENTER) {
            dx = (rect.width() - width * scale) / 2.0f;
        } else if (align == Paint.Align.RIGHT) {
            dx = rect.width() - width * scale;
        }
        canvas.save();
        canvas.translate(rect.left + dx, rect.top);
        canvas.scale(scale, scale);
        canvas.drawText(text, -left, -top, leftPaint);
        canvas.restore();
    }
}
