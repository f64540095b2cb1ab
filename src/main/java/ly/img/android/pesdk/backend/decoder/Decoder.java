package ly.img.android.pesdk.backend.decoder;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import app.license.AppContextHolder;
import app.state.ImageSize;
import drawable.DrawableState;

/**
 * Base of the decoders that read an image from a resource or a URI.
 */
public abstract class Decoder {

    public enum SourceType {
        NONE,
        RESOURCE,
        URI
    }

    public final SourceType sourceType;
    public final Resources resources;
    public final int resourceId;
    public final Uri uri;

    /**
     * Rotation in degrees that decoded bitmaps are turned by; 0 until fixExifRotation.
     */
    public int rotationFix = 0;

    private ImageSize size;

    /**
     * A decoder that draws its image itself and reads no source.
     */
    public Decoder() {
        this.sourceType = SourceType.NONE;
        this.resources = AppContextHolder.getAppResources();
        this.resourceId = 0;
        this.uri = null;
    }

    public Decoder(Resources resources, int resourceId) {
        this.sourceType = SourceType.RESOURCE;
        this.resources = resources;
        this.resourceId = resourceId;
        this.uri = null;
    }

    public Decoder(Resources resources, Uri uri) {
        this.sourceType = SourceType.URI;
        this.resources = resources;
        this.resourceId = 0;
        this.uri = uri;
    }

    public final Resources getResources() {
        return resources;
    }

    /**
     * The source as a URI; a resource gives its android.resource URI, a decoder without source null.
     */
    public final Uri getUri() {
        switch (sourceType) {
            case RESOURCE:
                return resourceToUri(resources, resourceId);
            case URI:
                return uri;
            default:
                return null;
        }
    }

    /**
     * A new stream of the source, which the caller closes.
     */
    public final InputStream getInputStream() throws FileNotFoundException {
        if (sourceType == SourceType.RESOURCE) {
            return resources.openRawResource(resourceId);
        }
        return getInputStream(getUri());
    }

    /**
     * The image size, decoded once and kept until invalidateSize.
     */
    public final ImageSize getSize() {
        ImageSize size = this.size;
        if (size == null) {
            size = decodeSize();
            this.size = size;
        }
        return size;
    }

    public final void invalidateSize() {
        this.size = null;
    }

    /**
     * The source changed: what was read from it is read again.
     */
    public void invalidate() {
        invalidateSize();
    }

    /**
     * Drops what the decoder keeps of its source.
     */
    public void recycle() {
        invalidateSize();
    }

    public abstract ImageSize decodeSize();

    public abstract Drawable getDrawable();

    /**
     * A bitmap of the whole image, sampled to fit maxWidth x maxHeight (to cover it with fill).
     */
    public abstract Bitmap getBitmap(int maxWidth, int maxHeight, boolean fill, DrawableState state);

    /**
     * The slice of the image, in image pixels, sampled down by sample.
     */
    public abstract Bitmap getBitmap(RectF slice, int sample);

    /**
     * The region of the image drawn at the size of bounds.
     */
    public abstract Bitmap getBitmap(RectF bounds, RectF region);

    public boolean isVector() {
        return false;
    }

    /**
     * True when the image differs by drawable state.
     */
    public boolean isStateful() {
        return getStateList().length > 0;
    }

    /**
     * The drawable states the image has own pictures for; none for a plain image.
     */
    public DrawableState[] getStateList() {
        return new DrawableState[0];
    }

    /**
     * Rotation the source asks for, in degrees.
     */
    public int getRotation() {
        return getSize().rotation;
    }

    /**
     * From now on decoded bitmaps are turned by the rotation the source asks for.
     */
    public void fixExifRotation() {
        this.rotationFix = getRotation();
    }

    /**
     * Image pixels per result pixel so that the image fits into maxWidth x maxHeight, or with fill
     * covers it.
     */
    public final float calculateExactSample(float maxWidth, float maxHeight, boolean fill) {
        ImageSize size = getSize();
        if (size.width <= 0 || size.height <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            return 1f;
        }
        float sampleX = size.width / maxWidth;
        float sampleY = size.height / maxHeight;
        return fill ? Math.min(sampleX, sampleY) : Math.max(sampleX, sampleY);
    }

    public final float calculateExactSample(int maxWidth, int maxHeight, boolean fill) {
        return calculateExactSample((float) maxWidth, (float) maxHeight, fill);
    }

    /**
     * Cuts the region (in image pixels; none when null) out of bitmap, the whole image decoded
     * with inSampleSize (which BitmapFactory rounds down to a power of two). Returns bitmap itself
     * when there is nothing to cut, or it is null.
     */
    public static Bitmap fallbackCrop(Bitmap bitmap, app.transform.MultiRect region, int inSampleSize) {
        if (bitmap == null || region == null) {
            return bitmap;
        }
        int sample = Integer.highestOneBit(Math.max(inSampleSize, 1));
        int left = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) Math.floor(region.left / sample)));
        int top = Math.max(0, Math.min(bitmap.getHeight() - 1, (int) Math.floor(region.top / sample)));
        int right = Math.max(left + 1, Math.min(bitmap.getWidth(), (int) Math.ceil(region.right / sample)));
        int bottom = Math.max(top + 1, Math.min(bitmap.getHeight(), (int) Math.ceil(region.bottom / sample)));
        if (left == 0 && top == 0 && right == bitmap.getWidth() && bottom == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    public static InputStream getInputStream(Uri uri) throws FileNotFoundException {
        return AppContextHolder.getAppContext().getContentResolver().openInputStream(uri);
    }

    /**
     * The URI of a resource by its names, android.resource://package/type/name, which
     * ContentResolver opens.
     */
    public static Uri resourceToUri(Resources resources, int resId) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resId))
                .appendPath(resources.getResourceTypeName(resId))
                .appendPath(resources.getResourceEntryName(resId))
                .build();
    }
}
