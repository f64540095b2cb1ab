/*
 * Combines a base image and a tinted overlay image into one bitmap, and can travel through a
 * Parcel. render draws the base unfiltered and then the overlay through a lighting filter built
 * from the given color. Both go onto a new pool bitmap sized to the base image, or to the overlay
 * when there is no base. writeToParcel and the parcel constructor share the order overlay first,
 * base second, and must stay in step.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import app.state.ImageSize;
import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class LayeredImage implements Parcelable {
    public static final Creator<LayeredImage> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new LayeredImage(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new LayeredImage[i];
        }
    };

    public LayeredImage(Parcel parcel) {
        super();
        this.overlaySource = parcel.readParcelable(ImageSource.class.getClassLoader());
        this.baseSource = parcel.readParcelable(ImageSource.class.getClassLoader());
    }

    public LayeredImage(ImageSource baseImageSource, ImageSource imageSource) {
        overlaySource = imageSource;
        baseSource = baseImageSource;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public Paint paint = new Paint();

    public final Bitmap render(int filterColor) {
        Bitmap overlayBitmap = overlaySource != null ? overlaySource.getBitmap() : null;
        Bitmap baseBitmap = baseSource != null ? baseSource.getBitmap() : null;


        // The size comes from the base source whenever one is set, even if its bitmap is null. The
        // overlay is drawn at the top-left corner without scaling, so a larger overlay is clipped.
        ImageSize imgSize = baseSource != null ?
                            baseSource.getSize() :
                            (overlaySource != null ? overlaySource.getSize() : ImageSize.EMPTY);
        // Without either source the size is EMPTY, and the result is the shared, immutable
        // transparent bitmap.
        if (!imgSize.isEmpty()) {
            cachedBitmap = BitmapPool.instance.obtain(imgSize.width, imgSize.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cachedBitmap);
            if (baseBitmap != null) {
                // The paint is reused across calls, so the filter and alpha left by an earlier
                // overlay draw are reset before the base is drawn.
                paint.setColorFilter(null);
                paint.setAlpha(255);
                canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, paint);
            }
            if (overlayBitmap != null) {
                // Each channel is scaled by the color's RGB and 1 is added to blue, e.g.
                // 0xFF800000 keeps red at about half, zeroes green and leaves blue at 1.
                paint.setColorFilter(new LightingColorFilter(filterColor, 1));
                // The color's alpha byte sets the overlay's opacity, e.g. 0x80 draws it at about
                // half opacity.
                paint.setAlpha(Color.alpha(filterColor));
                canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, paint);
            }
        } else {
            cachedBitmap = BitmapResources.transparentBitmap;
        }
        return cachedBitmap;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(overlaySource, i);
        parcel.writeParcelable(baseSource, i);
    }

    /**
     * Holds the last result of render, including the shared transparent fallback.
     */
    public Bitmap cachedBitmap;


    public ImageSource baseSource;


    public ImageSource overlaySource;
}
