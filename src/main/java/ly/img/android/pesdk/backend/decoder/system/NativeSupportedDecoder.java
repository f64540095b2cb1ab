/*
 * NativeSupportedDecoder decodes raster images from an Android resource id or a Uri, using
 * BitmapFactory, BitmapRegionDecoder and ExifInterface. decodeAsBitmap first tries to decode only
 * the requested region with a lazily created region decoder. If that fails, it does a full decode
 * and passes the result through Decoder.fallbackCrop. It then rotates by rotationFix, which stays
 * 0 until fixExifRotation copies the EXIF rotation into it. getRotation reads the EXIF orientation
 * once and caches it in exifRotation, and decodeSize reports that rotation for Uri sources.
 * getDrawable builds a full-size BitmapDrawable under a static fair lock and keeps it only when
 * its pixel count fits maxCacheSize.
 */
package ly.img.android.pesdk.backend.decoder.system;

import app.transform.MultiRect;
import app.transform.PooledMatrix;
import app.transform.RectPool;

import app.license.AppContextHolder;

import app.state.ImageSize;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.decoder.Decoder;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.RasterDecoder;
import ly.img.android.pesdk.utils.BitmapResources;

@Keep
public class NativeSupportedDecoder extends RasterDecoder {
    /**
     * Read once, when the class is loaded, from the application display metrics.
     */
    private static float density = AppContextHolder.getAppResources().getDisplayMetrics().density;
    /**
     * A pixel-count limit of density squared times 16384, rounded up. Example: density 2.0 gives
     * 65536 pixels, such as 256×256; density 3.0 gives 147456.
     */
    private static int maxCacheSize = (int) Math.ceil(density * 16384.0f * density);
    /**
     * Static, so one getDrawable build at a time across all instances; fair, so waiting threads
     * acquire it in arrival order.
     */
    private static Lock lock = new ReentrantLock(true);
    private Drawable drawable;
    /**
     * -1 means the EXIF data has not been read yet; both constructors set it.
     */
    private int exifRotation;
    private BitmapRegionDecoder regionDecoder;
    /**
     * Once set to true it is never reset, so later decodes on this instance skip the region path.
     */
    private boolean regionDecodeNotWorking = false;
    /**
     * 0 means decodeAsBitmap returns bitmaps unrotated.
     */
    private int rotationFix = 0;

    @Keep
    public NativeSupportedDecoder(Resources res, int resource) {
        super(res, resource);
        this.exifRotation = -1;
    }

    @Keep
    public NativeSupportedDecoder(Resources res, Uri uri) {
        super(res, uri);
        this.exifRotation = -1;
    }

    private void destroyRegionDecoder() {
        if (this.regionDecoder != null) {
            this.regionDecoder.recycle();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        destroyRegionDecoder();
        super.finalize();
    }

    /**
     * Synchronized, so concurrent callers share one decoder. The stream is closed even if
     * newInstance throws, and the IOException propagates to decodeAsBitmap.
     */
    private synchronized BitmapRegionDecoder getRegionDecoder() throws IOException {
        if (this.regionDecoder == null) {
            InputStream inputStream = getInputStream();
            try {
                this.regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
            } finally {
                inputStream.close();
            }
        }
        return this.regionDecoder;
    }

    @Override
    public Bitmap decodeAsBitmap(MultiRect transform, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: inSampleSize 4 decodes a 4000×3000 image at about 1000×750. inScaled false
        // stops resource decodes from being density-scaled.
        options.inSampleSize = inSampleSize;
        options.inScaled = false;
        Bitmap fullBitmap = null;
        if (transform != null && !this.regionDecodeNotWorking) {
            try {
                Rect cropRect = transform.obtainRoundOut();
                BitmapRegionDecoder regionDecoder = getRegionDecoder();
                // Only the width and height of the crop are compared with the image size.
                if (cropRect.width() <= regionDecoder.getWidth() && cropRect.height() <= regionDecoder.getHeight()) {
                    fullBitmap = regionDecoder.decodeRegion(cropRect, options);
                } else {
                    // The region is larger than the image, so the whole image is decoded without cropping.
                    transform = null;
                }
                RectPool.recycle(cropRect);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e2) {
                Log.i("PESDK", "Region decoding not possible", e2);
                this.regionDecodeNotWorking = true;
            }
        }
        // Reached with no transform, with region decoding disabled or failed, or with a region too
        // large for the image.
        if (fullBitmap == null) {
            switch (this.sourceType) {
                case RESOURCE:
                    Bitmap fullBitmap2 = BitmapFactory.decodeResource(getResources(), this.resourceId, options);
                    fullBitmap = Decoder.fallbackCrop(fullBitmap2, transform, inSampleSize);
                    // fallbackCrop may return its input or a new bitmap. The input is recycled
                    // only in the second case, so the bitmap being returned is never recycled
                    // here.
                    if (fullBitmap != fullBitmap2) {
                        fullBitmap2.recycle();
                        break;
                    }
                    break;
                case URI:
                    try {
                        InputStream inputStream = getInputStream();
                        Bitmap fullBitmap3 = BitmapFactory.decodeStream(inputStream, null, options);
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                        // decodeStream returns null for undecodable data; fullBitmap then stays
                        // null and the method returns null.
                        if (fullBitmap3 != null) {
                            fullBitmap = Decoder.fallbackCrop(fullBitmap3, transform, inSampleSize);
                            if (fullBitmap != fullBitmap3) {
                                fullBitmap3.recycle();
                                break;
                            }
                        }
                    } catch (FileNotFoundException e4) {
                        e4.printStackTrace();
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        if (fullBitmap == null) {
            return null;
        }
        if (this.rotationFix != 0) {
            Matrix ma = PooledMatrix.obtain();
            ma.setRotate(this.rotationFix);
            // Creates a new, rotated bitmap and recycles the unrotated one. Example: rotationFix
            // 90 turns a 400×300 crop into 300×400.
            Bitmap rotatedBitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), ma, false);
            fullBitmap.recycle();
            return rotatedBitmap;
        }
        return fullBitmap;
    }

    @Override
    public void fixExifRotation() {
        // Calling this reads the EXIF data if it is not cached yet, and makes every later
        // decodeAsBitmap rotate by that angle.
        int rotation = getRotation();
        this.rotationFix = rotation;
    }

    @Override
    public ImageSize decodeSize() {
        switch (this.sourceType) {
            case RESOURCE: {
                int[] size = BitmapResources.getBitmapSize(getResources(), this.resourceId);
                // Resource images are always reported with rotation 0; no EXIF data is read for
                // them.
                return new ImageSize(size[0], size[1], Bitmap.Config.ARGB_8888, 0);
            }
            case URI: {
                InputStream inputStream;
                ImageSize imageSize;
                try {
                    inputStream = getInputStream();
                    // Makes sure BitmapResources is initialized.
                    Bitmap bitmap = BitmapResources.transparentBitmap;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    // When decoding fails they stay non-positive, which the check below turns into
                    // ImageSize.ZERO.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    int[] size = {options.outWidth, options.outHeight};
                    if (size[0] <= 0 || size[1] <= 0) {
                        return ImageSize.ZERO;
                    }
                    // Opens a separate stream of its own, on the first call only.
                    int rotation = getRotation();
                    imageSize = new ImageSize(size[0], size[1], Bitmap.Config.ARGB_8888, rotation);
                } catch (FileNotFoundException e) {
                    return ImageSize.ZERO;
                }
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return imageSize;
            }
            default:
                throw new ImageSource.UnsupportedSourceException();
        }
    }

    @Override
    public int getRotation() {
        // A failed read also caches 0, so the read is never retried for this instance.
        if (this.exifRotation == -1) {
            int rotation = 0;
            try {
                InputStream inputStream = getInputStream();
                // Makes sure BitmapResources is initialized.
                Bitmap bitmap = BitmapResources.transparentBitmap;
                try {
                    // Maps EXIF orientations 3 and 4 to 180, 5 and 6 to 90, and 7 and 8 to 270.
                    // The mirroring in values 2, 4, 5 and 7 is dropped, and a missing tag,
                    // defaulted to 0, gives 0.
                    switch (new ExifInterface(inputStream).getAttributeInt("Orientation", 0)) {
                        case 3:
                        case 4:
                            rotation = 180;
                            break;
                        case 5:
                        case 6:
                            rotation = 90;
                            break;
                        case 7:
                        case 8:
                            rotation = 270;
                            break;
                        default:
                            rotation = 0;
                            break;
                    }
                } catch (Exception e) {
                    rotation = 0;
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e2) {
                // An unreadable source keeps rotation 0.
            }
            this.exifRotation = rotation;
        }
        return this.exifRotation;
    }

    @Override
    public Drawable getDrawable() {
        // The cached drawable is returned without taking the lock.
        Drawable retDrawable = this.drawable;
        if (retDrawable == null) {
            lock.lock();
            try {
                ImageSize imageSize = getSize();
                Drawable retDrawable2 = new BitmapDrawable(getResources(), getBitmap(imageSize.width, imageSize.height, true, null));
                // Example: at density 2.0, a 256×256 image (65536 pixels) is cached, but 257×256
                // is not, and is rebuilt on every call.
                if (imageSize.width * imageSize.height <= maxCacheSize) {
                    this.drawable = retDrawable2;
                }
                return retDrawable2;
            } finally {
                lock.unlock();
            }
        }
        return retDrawable;
    }
}
