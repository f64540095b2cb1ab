package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import app.transform.MultiRect;
import drawable.DrawableState;

/**
 * A decoder of pixel images: every bitmap comes from decodeAsBitmap with a whole-number sample.
 */
public abstract class RasterDecoder extends Decoder {
    public RasterDecoder(Resources resources, int resourceId) {
        super(resources, resourceId);
    }

    public RasterDecoder(Resources resources, Uri uri) {
        super(resources, uri);
    }

    /**
     * The slice (the whole image when null), decoded at 1 / inSampleSize.
     */
    public abstract Bitmap decodeAsBitmap(MultiRect slice, int inSampleSize);

    /**
     * The sample is rounded down, so the bitmap is at least the asked size.
     */
    @Override
    public Bitmap getBitmap(int maxWidth, int maxHeight, boolean fill, DrawableState state) {
        int sample = Math.max(1, (int) calculateExactSample(maxWidth, maxHeight, fill));
        return decodeAsBitmap(null, sample);
    }

    @Override
    public Bitmap getBitmap(RectF slice, int sample) {
        MultiRect transform = MultiRect.obtainFromRect(slice);
        try {
            return decodeAsBitmap(transform, Math.max(1, sample));
        } finally {
            transform.recycle();
        }
    }

    /**
     * The region, given where the whole image is (bounds), turned into image pixels.
     */
    @Override
    public Bitmap getBitmap(RectF bounds, RectF region) {
        float scale = getSize().width / bounds.width();
        MultiRect slice = MultiRect.obtainFromRect(region);
        slice.offset(-bounds.left, -bounds.top);
        slice.scaleBy(scale);
        try {
            return decodeAsBitmap(slice, Math.max(1, (int) scale));
        } finally {
            slice.recycle();
        }
    }
}
