/*
 * Extends the fitted text layer with an image drawn across the layer's bounds, tinted by color and
 * cropped by cropRect. shouldShowImage, true when alwaysVisible or forceDraw is set, picks the
 * draw path. When it is true, drawOverlay paints the image in SRC_OUT mode and getLineRect lifts
 * text frames by the top padding. When it is false, drawForeground paints the image plainly and
 * may switch the text colour to contrast with the tint. getRect returns the bounds inset by the
 * padding taken from the constructor's rect.
 */
package app.render.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import app.text.layout.FittedTextLayer;
import app.text.design.ObviLixElement;
import app.text3.ObviLixAttributes;
import app.transform.MultiRect;
import textline.TextLine;
import drawing.PoolRegistry;

public class ImageLayer extends FittedTextLayer {
    public final Rect cropRect;
    public boolean forceDraw;
    /**
     * Image painted over getBounds(); both draw methods skip drawing when it is null.
     */
    public final ImageSource source;
    public boolean alwaysVisible;
    /**
     * Tint colour handed to PoolRegistry.setTint; -1 by default, which as ARGB is opaque white
     * (0xFFFFFFFF). drawForeground also reads it to choose the text colour.
     */
    public int color;
    /**
     * Gates only the text colour override in drawForeground, not the tint applied to the image.
     */
    public boolean tintEnabled;

    public ImageLayer(TextLine line, float lineHeightFactor, ObviLixAttributes attributes, ImageSource source, MultiRect rect, Rect cropRect) {
        super(line, lineHeightFactor, attributes);
        this.source = source;
        this.cropRect = cropRect;
        this.color = -1;
        // The given rect's sides become the padding insets read by getRect, getLineRect and
        // subclasses.
        this.padding.copyFrom(rect);
        this.tintEnabled = true;
        this.alwaysVisible = true;
    }

    public final boolean shouldShowImage() {
        return this.alwaysVisible || this.forceDraw;
    }

    @Override
    public MultiRect getLineRect(ObviLixElement element) {
        MultiRect rect = MultiRect.obtainCopy(MultiRect.obtainCopy(element.frame));
        if (shouldShowImage()) {
            // Moves the frame up by the top padding when the image is shown; the frame's size is
            // kept.
            rect.offset(0.0f, -this.padding.top);
        }
        return rect;
    }

    @Override
    public final MultiRect getRect() {
        // Insets each side of the bounds by the matching padding, e.g. bounds spanning 0..200 with
        // left padding 10 and right padding 20 give 10..180.
        MultiRect rect = MultiRect.obtainCopy(getBounds());
        rect.setTopClamped(rect.top + this.padding.top);
        rect.setLeftClamped(rect.left + this.padding.left);
        rect.setRightClamped(rect.right - this.padding.right);
        rect.setBottomClamped(rect.bottom - this.padding.bottom);
        return rect;
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        if (shouldShowImage() || this.forceDraw) {
            ImageSource imageSource = this.source;
            if (imageSource != null) {
                MultiRect bounds = getBounds();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                PoolRegistry.setTint(paint, this.color);
                // SRC_OUT keeps image pixels only where the canvas is still transparent, so
                // whatever was drawn before the overlay cuts its shape out of the image.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                PoolRegistry.drawImage(canvas, imageSource, bounds, paint, 1, this.cropRect);
            }
        }
    }

    @Override
    public final void drawForeground(Canvas canvas) {
        if (this.tintEnabled && !shouldShowImage()) {
            // A pure white tint gets black text, any other tint white text.
            int sum = Color.red(this.color) + Color.green(this.color) + Color.blue(this.color);
            // 765 is 3 × 255, reached only when red, green and blue are all at full; -16777216 is
            // opaque black (0xFF000000) and -1 opaque white.
            this.attributes.textColor = sum == 765 ? -16777216 : -1;
        }
        // When the image is not shown, it is drawn here with the tint only and no transfer mode,
        // so it blends normally under what follows.
        if (!shouldShowImage() && !this.forceDraw) {
            ImageSource imageSource = this.source;
            if (imageSource != null) {
                MultiRect bounds = getBounds();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                PoolRegistry.setTint(paint, this.color);
                PoolRegistry.drawImage(canvas, imageSource, bounds, paint, 1, this.cropRect);
            }
        }
    }
}
