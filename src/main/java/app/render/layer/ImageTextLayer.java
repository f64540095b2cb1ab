/*
 * Fits a single text element into an image layer by measuring it on a shared TextLayout at text
 * size 1000 and scaling the result down. createLines builds the one element, stores the rect from
 * getLineRect as its frame, then grows the bounds height when needed. getLineRect loads the text
 * into the layout, may search for a wrap width matching the box's width-to-height ratio, and
 * places the scaled text by alignment. draw calls getLineRect again for each element before
 * reading the layout, so the layout holds that element's text when its lines are drawn.
 */
package app.render.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import kotlin.Lazy;

import app.sticker.Font;

import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import kotlin.LazyKt;

import app.editor2.CommonUtils;
import app.text3.ObviLixAttributes;
import app.text.design.LayoutSize;
import app.text.design.ObviLixElement;
import app.transform.MultiRect;
import text.core.TextLayout;
import textline.TextLine;
import app.text.font.TextRenderer;
import geometry.Edge;

public final class ImageTextLayer extends ImageLayer {
    /**
     * Used only for CENTER alignment, where it moves the text top by alignFactor × text height;
     * starts at 0.
     */
    public float alignFactor;
    /**
     * Share of the padded box width the text fills; 0.95 when defaulted by defMask.
     */
    public float fontScale;
    /**
     * When set, getLineRect skips wrap-width fitting and counts top and bottom padding in the text
     * height, and createLines resets the bounds height from the frame.
     */
    public boolean hasPadding;
    /**
     * Lower limit applied to the bounds height at the end of createLines.
     */
    public float minHeight;
    /**
     * Lazily creates one TextLayout through TextLayoutFactory; getLineRect and draw share it, so
     * each setText replaces the text the other sees.
     */
    public final Lazy textPaintHolder;
    public boolean verticalCenter;

    // Each set bit of defMask replaces the matching argument by its default value.
    public ImageTextLayer(TextLine line, float lineHeightFactor, ObviLixAttributes attributes, ImageSource source, MultiRect padding, Rect cropRect, boolean hasPadding, float fontScale, float minHeight, boolean verticalCenter, int defMask) {
        // For example defMask 512 | 2048 keeps the given cropRect, hasPadding and minHeight but
        // forces fontScale to 0.95 and verticalCenter to false; bit 32 drops cropRect to null.
        super(line, lineHeightFactor, attributes, source, padding, (defMask & 32) != 0 ? null : cropRect);
        this.alignFactor = 0.0f;
        this.hasPadding = (defMask & 256) != 0 ? false : hasPadding;
        this.fontScale = (defMask & 512) != 0 ? 0.95f : fontScale;
        this.minHeight = (defMask & 1024) != 0 ? 0.0f : minHeight;
        this.verticalCenter = (defMask & 2048) != 0 ? false : verticalCenter;
        this.textPaintHolder = (Lazy) LazyKt.lazy(TextLayoutFactory.INSTANCE);
    }

    public final TextLayout getTextLayout() {
        return (TextLayout) this.textPaintHolder.getValue();
    }

    @Override
    public final void draw(Canvas canvas) {
        for (ObviLixElement element : getLines()) {
            RectF lineRect = getLineRect(element);
            TextLayout boundsLayout = getTextLayout();
            MultiRect rect = MultiRect.obtain();
            boundsLayout.fillBounds(rect);
            // rect holds the layout bounds at text size 1000; the smaller ratio makes both sides
            // fit, e.g. a 200 × 50 line over 4000 × 2000 bounds gives min(0.05, 0.025) = 0.025.
            float scale = Math.min(lineRect.width() / rect.width(), lineRect.height() / rect.height());
            canvas.save();
            // Order matters: move to the line's corner, scale, then offset by the layout bounds in
            // unscaled layout units.
            canvas.translate(lineRect.left, lineRect.top);
            canvas.scale(scale, scale);
            canvas.translate(rect.left, rect.top);
            float y = 0.0f;
            TextLayout layout = getTextLayout();
            float px;
            // drawText anchors x according to the paint's alignment, so the anchor sits at 0, half
            // the layout width or the full width.
            switch (layout.paint.getTextAlign()) {
                case LEFT:
                    px = 0.0f;
                    break;
                case CENTER:
                    px = layout.width / 2;
                    break;
                case RIGHT:
                    px = layout.width;
                    break;
                default:
                    throw new RuntimeException("Paint has not Align align");
            }
            float lineHeight = layout.getLineHeight();
            int length = layout.spanRanges.length;
            for (int index = 0; index < length; index++) {
                int[][] ranges = layout.spanRanges;
                // A start of -1 marks the end of the used line ranges.
                if (ranges[index][0] == -1) {
                    break;
                }
                int textStart = ranges[index][0];
                int textEnd = Math.min(ranges[index][1], layout.text.length());
                // Drops one trailing space or control character (any char at or below ' ') so it
                // is not drawn; ends of 0 or 1 are left as they are.
                if (textEnd > 1 && layout.text.charAt(textEnd - 1) <= ' ') {
                    textEnd--;
                }
                if (index == 0) {
                    // Font metrics top is negative, so starting y at -top puts the first baseline
                    // low enough for the tallest glyph to touch the top edge.
                    y -= layout.getFontMetrics().top;
                }
                // Empty ranges are skipped but still advance y by one line height, keeping blank
                // lines.
                if (textEnd > textStart) {
                    canvas.drawText(layout.text, textStart, textEnd, px, y, layout.paint);
                }
                y += lineHeight;
            }
            canvas.restore();
            rect.recycle();
        }
    }

    @Override
    public final List<ObviLixElement> createLines() {
        // The one element's text is entry 0 of font, laid out in getRect().
        String value = this.font.get(0);
        ObviLixElement element = new ObviLixElement(value, getRect(), this.attributes.font, false, 24);
        // getLineRect both sets the layout's text and computes the placed, scaled rect that
        // becomes the frame.
        element.frame.copyFrom(getLineRect(element));
        // A bounds height of 1 or less counts as unset and is replaced by the frame height plus
        // top and bottom padding, as it is whenever hasPadding is on.
        if (this.hasPadding || this.bounds.height <= 1.0f) {
            LayoutSize layoutSize = this.bounds;
            layoutSize.height = element.frame.height() + this.padding.top + this.padding.bottom;
        }
        LayoutSize layoutSize2 = this.bounds;
        layoutSize2.height = Math.max(layoutSize2.height, this.minHeight);
        return CommonUtils.arrayListOf(element);
    }

    @Override
    public final MultiRect getLineRect(ObviLixElement element) {
        // lineRect keeps the full bounds height and insets only left and right; heightRect is the
        // fully padded box used for fitting.
        MultiRect lineRect = MultiRect.obtainCopy(getBounds());
        lineRect.setLeftClamped(lineRect.left + this.padding.left);
        lineRect.setRightClamped(lineRect.right - this.padding.right);
        MultiRect heightRect = MultiRect.obtainCopy(getBounds());
        heightRect.setTopClamped(heightRect.top + this.padding.top);
        heightRect.setLeftClamped(heightRect.left + this.padding.left);
        heightRect.setRightClamped(heightRect.right - this.padding.right);
        heightRect.setBottomClamped(heightRect.bottom - this.padding.bottom);
        TextLayout layout = getTextLayout();
        String str = element.text;
        Font font = element.font;
        TextRenderer renderer = new TextRenderer(font);
        TextPaint paint = new TextPaint();
        paint.setTypeface(renderer.typeface);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextAlign(this.attributes.alignment);
        // Text is measured at size 1000 and scaled later, so the final size comes only from the
        // box width and fontScale; the second setTextAlign overrides LEFT.
        paint.setTextSize(1000.0f);
        paint.setColor(this.attributes.textColor);
        layout.setText(str, true, paint);
        // Wrap fitting needs a box taller than 1 pixel and hasPadding off; otherwise the layout
        // keeps the width setText gave it.
        if (heightRect.height() > 1.0f && !this.hasPadding) {
            TextLayout autoSizeLayout = getTextLayout();
            // Holds the box's width divided by its height, e.g. a 300 × 100 box gives 3.0.
            float availableHeight = heightRect.width() / heightRect.height();
            // Only text that can break, at an inner space or anywhere, is searched; a single word
            // keeps its widest measured line.
            if (autoSizeLayout.breakAnywhere || autoSizeLayout.text.trim().contains(" ")) {
                // Binary search for the wrap width whose width to height ratio fits the available box's ratio.
                String text = autoSizeLayout.text;
                int width = autoSizeLayout.measureText(text, 0, text.length());
                int upper = width - 1;
                // Each probe wraps at mid and compares mid / (line height × line count) to the box
                // ratio: too wide searches lower and records high in upper, too narrow searches
                // higher; e.g. mid 2000 with 2 lines of height 1200 gives 0.83, below a 3.0
                // target, so low rises.
                int high = upper << 1;
                int low = 0;
                while (true) {
                    if (low > high) {
                        width = upper;
                        break;
                    }
                    int mid = ((high - low) >> 1) + low;
                    autoSizeLayout.setWidth(mid);
                    float lineCount = autoSizeLayout.lineCount;
                    float ratio = mid / (autoSizeLayout.getLineHeight() * lineCount);
                    if (availableHeight < ratio) {
                        high = mid - 1;
                        upper = high;
                        continue;
                    }
                    if (!(availableHeight > ratio)) {
                        width = mid - 1;
                        break;
                    }
                    low = mid + 1;
                    if (low >= width) {
                        break;
                    }
                }
                // Every exit leaves width one below the chosen wrap: an exact match picks mid, an
                // empty range picks the last mid found too wide (or the full single-line width if
                // none was), and low reaching the full width picks one past it.
                autoSizeLayout.setWidth(width + 1);
            } else {
                // Unbroken text keeps its widest measured line, capped at Integer.MAX_VALUE.
                autoSizeLayout.width = Math.min(autoSizeLayout.measureMaxWidth(), Integer.MAX_VALUE);
            }
        }
        TextLayout scaleLayout = getTextLayout();
        MultiRect box = MultiRect.obtain();
        scaleLayout.fillBounds(box);
        // Scales the size-1000 bounds to the padded width times fontScale, e.g. width 300, bounds
        // 6000 wide and fontScale 0.95 give 0.0475; the height follows from the same factor.
        float scale = (heightRect.width() / box.width()) * this.fontScale;
        heightRect.recycle();
        float[] scaledSize = {box.width() * scale, box.height() * scale, scale};
        box.recycle();
        float textHeight = scaledSize[1];
        // With hasPadding the space to place includes top and bottom padding.
        if (this.hasPadding) {
            textHeight = this.padding.top + scaledSize[1] + this.padding.bottom;
        }
        // verticalCenter overrides alignment for the top and leaves the left edge at the padded
        // left; otherwise alignment sets both: LEFT sits at the bottom less top padding, CENTER
        // centres both ways shifted by alignFactor, RIGHT sits at top padding against the right
        // edge.
        if (this.verticalCenter) {
            lineRect.setTopClamped(((getBounds().height() - textHeight) / 2) + this.padding.top);
        } else {
            Paint.Align alignment = this.attributes.alignment;
            switch (alignment) {
                case LEFT:
                    lineRect.setTopClamped((getBounds().height() - textHeight) - this.padding.top);
                    break;
                case CENTER:
                    lineRect.setTopClamped(((getBounds().height() - textHeight) / 2.0f) + (this.alignFactor * textHeight));
                    lineRect.setLeftClamped(lineRect.left + ((lineRect.width() - scaledSize[0]) / 2));
                    break;
                case RIGHT:
                    lineRect.setTopClamped(this.padding.top);
                    lineRect.setLeftClamped(lineRect.right - scaledSize[0]);
                    break;
                default:
                    throw new RuntimeException("Unsupported alignment mode");
            }
        }
        // Width and height are forced to the scaled text size from the chosen top-left corner, so
        // the rect matches what draw scales the layout into.
        lineRect.right = lineRect.left + scaledSize[0];
        lineRect.applyConstraints(Edge.TOP_LEFT);
        lineRect.setHeightFromTop(scaledSize[1]);
        return lineRect;
    }
}
