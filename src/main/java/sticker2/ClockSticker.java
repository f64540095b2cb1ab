/*
 * Lays out text in a fitted frame with a left image and an optional right image. All of them share
 * one height, and each keeps its own aspect ratio. computeImageSize divides the full frame width
 * between the images and the text. getRect shrinks the text area to leave room for the images.
 * createLines adds image frames after the text lines. draw renders the text at size 1000, then the
 * images tinted with the text colour.
 */
package sticker2;

import kotlin.jvm.internal.Intrinsics;
import app.encoding.TextDrawer;
import drawing.PoolRegistry;
import kotlin.collections.CollectionsKt;
import app.state.ImageSize;
import app.text3.ObviLixAttributes;
import app.text.design.LayoutSize;
import app.text.design.ObviLixElement;
import textline.TextLine;
import app.text.font.TextRenderer;
import app.text.layout.FittedTextLayer;
import app.transform.MultiRect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class ClockSticker extends FittedTextLayer {

    public ImageSource leftImage;

    public ImageSource rightImage;

    /**
     * Set to 1 in the constructor. With no right image, 1 puts the image to the left of the text
     * in getRect. 2 is handled in createLines.
     */
    public int imagePosition;

    public ClockSticker(TextLine textLine, float width, ObviLixAttributes obviLixAttributes, ImageSource imageSource, ImageSource imageSource2) {
        super(textLine, width, obviLixAttributes);
        this.leftImage = imageSource;
        this.rightImage = imageSource2;
        this.imagePosition = 1;
    }

    public final LayoutSize computeImageSize() {
        ImageSource imageSource = this.leftImage;
        // Only the left image's size is measured, and it is used for both images. With no left
        // image, the size is zero.
        ImageSize size = imageSource == null ? null : imageSource.getSize();
        if (size == null) {
            size = ImageSize.ZERO;
        }
        Intrinsics.checkNotNullExpressionValue(size, "leftImage?.size ?: ImageSize.ZERO");
        String lastWord = CollectionsKt.lastOrNull(font.rows(1));
        // With no row to measure, the image keeps its own size.
        if (lastWord == null) {
            return new LayoutSize(size);
        }
        // Measured at size 1000, the same text size that draw uses.
        RectF textBounds = new TextRenderer(this.attributes.font).getTextBounds(lastWord, 1000.0f);
        int imageCount = this.rightImage != null ? 2 : 1;
        // Uses super.getRect(), the full frame. The overridden getRect calls this method, so
        // calling it here would recurse.
        float width = super.getRect().width();
        float imageWidth = size.width;
        float count = imageCount;
        float imageHeight = size.height;
        float textWidth = textBounds.width();
        float textHeight = textBounds.height();
        // Split the frame width between the images and the text, keeping both at the same height
        float scaledImageWidth = imageWidth * count * textHeight;
        float total = textWidth * imageHeight + scaledImageWidth;
        float imagesWidth = scaledImageWidth * width / total;
        float height = imageHeight * textHeight * width / total;
        float[] fArr = {imagesWidth, height, width - imagesWidth, height};
        // Returns the size of one image, which is the combined image width divided by the number
        // of images.
        return new LayoutSize(fArr[0] / count, fArr[1]);
    }

    @Override
    public final List<ObviLixElement> createLines() {
        List<ObviLixElement> createLines = super.createLines();
        MultiRect obtain = MultiRect.obtain();
        // The image frame starts at the top-left corner of the text rect and has the computed
        // image size.
        obtain.setTopClamped(getRect().top);
        obtain.setLeftClamped(getRect().left);
        obtain.setRightClamped(obtain.left + computeImageSize().width);
        obtain.setBottomClamped(obtain.top + computeImageSize().height);
        // With a single image in position 2, the frame moves right by the width of the text rect.
        if (this.rightImage == null && this.imagePosition == 2) {
            float left = obtain.left;
            obtain.setLeftClamped(getRect().width() + left);
        }
        createLines.add(new ObviLixElement("stickerClock", obtain, this.attributes.font, false, 24));
        if (this.rightImage != null) {
            // The last line is the image element that was just added, and the right image's frame
            // is derived from it.
            ObviLixElement lastLine = CollectionsKt.lastOrNull(createLines);
            if (lastLine != null) {
                MultiRect obtainCopy = MultiRect.obtainCopy(obtain);
                obtainCopy.offset(lastLine.frame.width() - obtainCopy.width(), 0);
                createLines.add(new ObviLixElement("stickerClock", obtainCopy, this.attributes.font, false, 24));
            }
        }
        return createLines;
    }

    @Override
    public final MultiRect getRect() {
        // Works on a pooled copy, so the parent rect is never changed.
        MultiRect obtainCopy = MultiRect.obtainCopy(super.getRect());
        LayoutSize imageSize = computeImageSize();
        if (this.rightImage == null) {
            // Example: a parent rect from 0 to 400 with image width 160 gives a text rect from 160
            // to 400. In other positions, the rect stays unchanged.
            if (this.imagePosition == 1) {
                obtainCopy.setLeftClamped(obtainCopy.left + imageSize.width);
            }
        } else {
            // With two images, the text is inset by one image width on each side.
            obtainCopy.setLeftClamped(obtainCopy.left + imageSize.width);
            obtainCopy.setRightClamped(obtainCopy.right - imageSize.width);
        }
        return obtainCopy;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Expects the text at index 0 and the left image frame at index 1, the order createLines
        // produces.
        ObviLixElement obviLixElement = getLines().get(0);
        ObviLixElement obviLixElement2 = getLines().get(1);
        // save and restore keep canvas changes made while drawing the text away from the images.
        canvas.save();
        String text = obviLixElement.text;
        TextRenderer textRenderer = new TextRenderer(obviLixElement.font);
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(textRenderer.typeface);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The attribute alignment replaces the LEFT alignment set just before it.
        textPaint.setTextAlign(this.attributes.alignment);
        textPaint.setTextSize(1000.0f);
        textPaint.setColor(this.attributes.textColor);
        TextDrawer.drawText(canvas, text, textPaint, MultiRect.obtainCopy(obviLixElement.frame), true);
        canvas.restore();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Tints the images with the text colour so they match the text.
        PoolRegistry.setTint(paint, this.attributes.textColor);
        ImageSource imageSource = this.leftImage;
        if (imageSource != null) {
            MultiRect obtainCopy = MultiRect.obtainCopy(obviLixElement2.frame);
            PoolRegistry.drawImage(canvas, imageSource, obtainCopy, paint, 1);
            obtainCopy.recycle();
        }
        if (getLines().size() > 2) {
            MultiRect rightFrame = getLines().get(2).frame;
            // Moves the right image frame to the right edge of the text line, keeping its top.
            rightFrame.offsetTo(getLines().get(0).frame.right, rightFrame.top);
            ImageSource imageSource2 = this.rightImage;
            if (imageSource2 != null) {
                MultiRect obtainCopy2 = MultiRect.obtainCopy(rightFrame);
                PoolRegistry.drawImage(canvas, imageSource2, obtainCopy2, paint, 1);
                obtainCopy2.recycle();
            }
        }
    }
}
