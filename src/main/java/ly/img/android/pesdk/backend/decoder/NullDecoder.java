/*
 * Gives content kinds with nothing to decode a decoder whose calls all succeed with an empty
 * result instead of failing.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.state.ImageSize;
import drawable.DrawableState;

/**
 * The decoder of an image source without source: an empty image of size 0, drawn as one
 * transparent pixel.
 */
public final class NullDecoder extends Decoder {
    public NullDecoder(Resources resources, int resourceId) {
        super(resources, resourceId);
    }

    @Override
    public ImageSize decodeSize() {
        // A zero size makes calculateExactSample return 1.
        return ImageSize.ZERO;
    }

    @Override
    public Drawable getDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public Bitmap getBitmap(int maxWidth, int maxHeight, boolean fill, DrawableState state) {
        // Each call makes a new 1x1 bitmap, zero-filled and so transparent, whatever the
        // arguments.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Bitmap getBitmap(RectF slice, int sample) {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Bitmap getBitmap(RectF bounds, RectF region) {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
