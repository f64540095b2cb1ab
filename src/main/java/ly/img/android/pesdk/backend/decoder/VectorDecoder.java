/*
 * Base for decoders of vector images, which draw at whatever size is asked for rather than scaling
 * stored pixels. Each getBitmap variant works out a target width and height, then hands them with
 * an optional slice and state to the subclass's decodeAsBitmap. Sizes come from getSize divided by
 * a sample factor and rounded. Section requests are first mapped into the image's own coordinates.
 */
package ly.img.android.pesdk.backend.decoder;

import app.transform.MultiRect;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import app.state.ImageSize;

import drawable.DrawableState;

public abstract class VectorDecoder extends Decoder {
    public VectorDecoder(Resources resources, int resourceId) {
        super(resources, resourceId);
    }

    public VectorDecoder(Resources resources, Uri uri) {
        super(resources, uri);
    }

    public abstract Bitmap decodeAsBitmap(int width, int height, RectF slice, DrawableState drawableState);

    @Override
    public Bitmap getBitmap(int width, int height, boolean sample, DrawableState drawableState) {
        float factor = calculateExactSample(width, height, sample);
        ImageSize size = getSize();
        // Each side is divided by the factor and rounded, but kept at least 1: a 1000-pixel side
        // with factor 3 gives 333, while a 2-pixel side with factor 8 rounds to 0 and becomes 1.
        ImageSize newSize = new ImageSize(Math.max(1, Math.round(size.width / factor)),
                Math.max(1, Math.round(size.height / factor)));
        return decodeAsBitmap(newSize.width, newSize.height, null, drawableState);
    }

    @Override
    public Bitmap getBitmap(RectF slice, int sampleFactor) {
        return getBitmap(slice, sampleFactor, null);
    }

    public Bitmap getBitmap(RectF slice, int sampleFactor, DrawableState drawableState) {
        // Widening the int to float avoids integer division: 1001 / 2 gives 500.5, which rounds to
        // 501 rather than truncating to 500.
        float factor = sampleFactor;
        ImageSize size = getSize();
        ImageSize newSize = new ImageSize(Math.max(1, Math.round(size.width / factor)),
                Math.max(1, Math.round(size.height / factor)));
        return decodeAsBitmap(newSize.width, newSize.height, slice, drawableState);
    }

    @Override
    public boolean isVector() {
        return true;
    }

    // Moves the section into the image's coordinate space and limits it to the image bounds.
    public MultiRect calculateImageSlice(RectF fullSize, RectF section) {
        MultiRect mr = MultiRect.obtainFromRect(section);
        // With fullSize at left 100, top 50 and size 400x300, a section of (150,80,600,200) shifts
        // to (50,30,500,150), then clips to (50,30,400,150).
        mr.offset(-fullSize.left, -fullSize.top);
        RectF limit = new RectF(0, 0, fullSize.width(), fullSize.height());
        mr.intersect(limit);
        return mr;
    }

    @Override
    public Bitmap getBitmap(RectF fullSize, RectF section) {
        MultiRect slice = calculateImageSlice(fullSize, section);
        // The bitmap is decoded at the full rectangle's rounded size, and the slice selects the
        // part to draw.
        int width = Math.round(fullSize.width());
        int height = Math.round(fullSize.height());

        Bitmap bitmap = decodeAsBitmap(width, height, slice, null);
        // The pooled slice is handed back once decoding returns, so it must not be kept or used
        // after this line.
        slice.recycle();
        return bitmap;
    }
}
