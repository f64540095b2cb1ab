/*
 * Base for laying out and drawing a block of text. Subclasses build the line elements in
 * createLines; getLines builds them on demand, relayout rebuilds them, and draw paints each
 * element's text into its rect with a paint set up from the layer's attributes. The layer size
 * lives in bounds, whose width comes from the constructor and whose height starts at 0 until a
 * subclass sets it.
 */
package app.text.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import app.encoding.TextDrawer;
import app.text.design.LayoutSize;
import app.text.design.ObviLixElement;
import textline.TextLine;
import app.text.font.TextRenderer;
import app.text3.ObviLixAttributes;
import app.transform.MultiRect;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public abstract class TextLayer {
    /**
     * Words given to the constructor; subclasses read line text from it.
     */
    public final TextLine font;
    public float lineSpacing;
    public ObviLixAttributes attributes;
    public LayoutSize bounds;
    public List<ObviLixElement> lines;

    public TextLayer(TextLine words, float width, ObviLixAttributes attributes) {
        Intrinsics.checkNotNullParameter(words, "words");
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        this.font = words;
        this.attributes = attributes;
        this.bounds = new LayoutSize(width, 0.0F);
        // Starts empty so the first getLines call runs createLines.
        this.lines = EmptyList.INSTANCE;
    }

    /**
     * Forces a rebuild, since getLines only rebuilds while the list is empty; call it after
     * attributes or size change.
     */
    public final void relayout() {
        lines = createLines();
    }

    public void drawForeground(Canvas canvas) {
    }

    public void drawOverlay(Canvas canvas) {
    }

    /**
     * Overridable; the base returns a new rectangle at the origin sized to bounds.
     */
    public MultiRect getRect() {
        return MultiRect.obtainCopy(getBounds());
    }

    public final MultiRect getBounds() {
        LayoutSize layoutSize = this.bounds;
        return MultiRect.obtainSet(0.0F, 0.0F, layoutSize.width, layoutSize.height);
    }

    public final List<ObviLixElement> getLines() {
        // Lines are built lazily on first use.
        if (lines.isEmpty()) {
            lines = createLines();
        }
        return lines;
    }

    public abstract List<ObviLixElement> createLines();

    public void draw(Canvas canvas) {
        for (ObviLixElement obviLixElement : getLines()) {
            // Save and restore keep canvas changes made while drawing one element from carrying
            // into the next.
            canvas.save();

            // A new paint per element at text size 1000, the same reference size FittedTextLayer
            // measures at, so measured and drawn text agree.
            Paint paint = new TextPaint();
            paint.setTypeface(new TextRenderer(obviLixElement.font).typeface);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextAlign(attributes.alignment);
            paint.setTextSize(1000.0F);
            paint.setColor(attributes.textColor);

            TextDrawer.drawText(canvas, obviLixElement.text, paint, getLineRect(obviLixElement), obviLixElement.fixOffset);

            canvas.restore();
        }
    }

    /**
     * Overridable hook for where each element is drawn; the base returns a copy of the element's
     * frame.
     */
    public MultiRect getLineRect(ObviLixElement obviLixElement) {
        return MultiRect.obtainCopy(obviLixElement.frame);
    }
}
