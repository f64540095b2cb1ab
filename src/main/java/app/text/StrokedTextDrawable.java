/*
 * Renders a string produced by a subclass as a sticker image: text at 200 px with 70 px padding on
 * each side, an optional rounded background and an optional outline. The constructor only loads
 * the typeface and wraps each paint, the text and its bounds in a Lazy, so nothing is measured
 * until first use. calculateSize derives the image size from the text bounds, and draw paints
 * background, outline and fill into that size.
 */
package app.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextPaint;

import app.transform.MultiRect;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

import app.text.font.TextRenderer;


import app.state.ImageSize;

public abstract class StrokedTextDrawable extends FontDrawable {
    public static final Companion Companion = new Companion();
    /**
     * This is not the background fill. Zero switches on knock-out mode, where text is drawn white
     * with SRC_OUT inside a layer; any other value becomes the text color.
     */
    public final int backgroundColor;
    /**
     * Each Lazy runs its factory once, on the first getValue. So generateText is called only when
     * the text or its bounds are first read, never in the constructor.
     */
    public final Lazy backgroundPaint;
    public final Lazy basePaint;
    public final float cornerRadius;
    public final float padding;
    public final float textSize;
    public final Lazy textPaint;
    public final Lazy text;
    public final Lazy textBounds;
    public final TextRenderer typeface;
    public final Lazy outlinePaint;

    public static final class Companion {
    }
    /**
     * Builds the paint that both the text paint and the outline paint copy, so font, size and
     * anti-aliasing set here reach both.
     */
    final class BasePaintFactory extends Lambda implements Function0 {
        public BasePaintFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            TextPaint textPaint = new TextPaint();
            StrokedTextDrawable drawable = StrokedTextDrawable.this;
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(drawable.getTextSize());
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTypeface(drawable.typeface.typeface);
            return textPaint;
        }
    }
    final class TextPaintFactory extends Lambda implements Function0 {
        public TextPaintFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            TextPaint textPaint = new TextPaint(StrokedTextDrawable.this.getBasePaint());
            StrokedTextDrawable drawable = StrokedTextDrawable.this;
            int i2 = drawable.backgroundColor;
            if (i2 == 0) {
                textPaint.setColor(-1);
                // SRC_OUT keeps the glyph only where nothing is drawn yet and clears what lies
                // beneath it, so the text cuts a see-through hole in the background. With no
                // background paint there is nothing to cut, and plain white text is drawn.
                if (drawable.backgroundPaint.getValue() != null) {
                    textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                }
            } else {
                textPaint.setColor(i2);
            }
            return textPaint;
        }
    }
    final class TextFactory extends Lambda implements Function0 {
        public TextFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return generateText();
        }
    }
    final class TextBoundsFactory extends Lambda implements Function0 {
        public TextBoundsFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return StrokedTextDrawable.this.typeface.getTextBounds(StrokedTextDrawable.this.getText(), StrokedTextDrawable.this.getTextSize());
        }
    }

    public StrokedTextDrawable(final Context context, final int backgroundColor, final FontName font, final int outlineColor, final int fillColor) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(font, "font");
        this.backgroundColor = backgroundColor;
        this.textSize = 200.0f;
        this.padding = 70.0f;
        this.cornerRadius = 50.0f;
        // This must be set before basePaint is first read, because its factory reads this
        // typeface.
        this.typeface = getDrawableFont(font);
        this.backgroundPaint = (Lazy) LazyKt.lazy(new BackgroundPaintFactory(fillColor));
        this.basePaint = (Lazy) LazyKt.lazy(new BasePaintFactory());
        this.textPaint = (Lazy) LazyKt.lazy(new TextPaintFactory());
        this.outlinePaint = (Lazy) LazyKt.lazy(new OutlinePaintFactory(outlineColor, this));
        this.text = (Lazy) LazyKt.lazy(new TextFactory());
        this.textBounds = (Lazy) LazyKt.lazy(new TextBoundsFactory());
    }

    public StrokedTextDrawable(final Context context, final int backgroundColor, final FontName font, final int outlineColor, final int fillColor, final int defaultMask, final DefaultConstructorMarker marker) {
        // Fills in defaults from mask bits: 4 picks OpenSans, 8 drops the outline and 16 drops the
        // background fill. For example, mask 24 keeps the given font but draws neither outline nor
        // background. Other bits have no effect.
        this(context, backgroundColor, (defaultMask & 4) != 0 ? FontName.OpenSans : font, (defaultMask & 8) != 0 ? 0 : outlineColor, (defaultMask & 16) != 0 ? 0 : fillColor);
    }

    public final TextPaint getBasePaint() {
        return (TextPaint)this.basePaint.getValue();
    }

    public final TextPaint getTextPaint() {
        return (TextPaint)this.textPaint.getValue();
    }

    @Override
    public ImageSize calculateSize() {
        // Each side adds the padding twice to the text bounds and then rounds; the height also
        // adds the bottom inset. For bounds of 600×150 this gives 740×290.
        int i2 = kotlin.math.MathKt.roundToInt(this.getTextBounds().width() + this.getPadding() * 2.0f + 0.0f + 0.0f);
        int i11 = kotlin.math.MathKt.roundToInt(this.getTextBounds().height() + this.getPadding() * 2.0f + 0.0f + (float)this.getBottomInset());
        return new ImageSize(i2, i11, 0, 4, null);
    }

    /**
     * Subclasses may return a positive value to reserve a strip below the background.
     * calculateSize adds it to the height, and drawBackground leaves it out.
     */
    public float getBottomInset() {
        return 0.0f;
    }

    public float getCornerRadius() {
        return this.cornerRadius;
    }

    public abstract String generateText();

    public float getPadding() {
        return this.padding;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public final String getText() {
        return (String)this.text.getValue();
    }

    public final MultiRect getTextBounds() {
        return (MultiRect)this.textBounds.getValue();
    }

    public void drawBackground(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        final Paint paint = (Paint)this.backgroundPaint.getValue();
        if (paint != null) {
            // The rounded rectangle spans the whole image minus the bottom inset; the rect is
            // released with recycle once drawn.
            MultiRect rect = MultiRect.obtainSet(0.0f, 0.0f, this.getSize().width - 0.0f - 0.0f, this.getSize().height - 0.0f - this.getBottomInset());
            float cornerRadius = this.getCornerRadius();
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            rect.recycle();
        }
    }

    @Override // ly.img.android.pesdk.backend.decoder.vector.CanvasDecoderDrawable
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.save();
        TextPaint textPaint = this.getTextPaint();
        TextPaint textPaint2 = (TextPaint)this.outlinePaint.getValue();
        if (this.backgroundColor == 0) {
            // Knock-out mode draws into an offscreen layer, so SRC_OUT clears only the background
            // drawn in that layer and not what the canvas already holds. The restore below closes
            // it.
            canvas.saveLayer(0.0f, 0.0f, this.getSize().width, this.getSize().height, new Paint(), 31);
        }
        this.drawBackground(canvas);
        // Shifts the origin by the bounds' offset, so the glyph box's top-left corner lands at
        // (padding, padding) rather than at the baseline point.
        canvas.translate(-this.getTextBounds().left, -this.getTextBounds().top);
        if (textPaint2 != null) {
            // With an outline, a stroked copy is drawn first, shifted by (3.5, 3). The fill goes
            // on next, then the stroke again in place over the fill's edges.
            canvas.drawText(this.getText(), this.getPadding() + 0.0f + 3.5f, this.getPadding() + 0.0f + 3.0f, textPaint2);
            canvas.drawText(this.getText(), this.getPadding() + 0.0f, this.getPadding() + 0.0f, textPaint);
            canvas.drawText(this.getText(), this.getPadding() + 0.0f, this.getPadding() + 0.0f, textPaint2);
        } else {
            canvas.drawText(this.getText(), this.getPadding() + 0.0f, this.getPadding() + 0.0f, textPaint);
        }
        if (this.backgroundColor == 0) {
            canvas.restore();
        }
        // Undoes the first save, removing the translation for later drawing on this canvas.
        canvas.restore();
    }
}
