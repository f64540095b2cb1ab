/*
 * Builds a color swatch bitmap from two image sources and carries both sources through a Parcel.
 * a(color) decodes both images, copies the background into a mutable bitmap and draws the fill
 * stretched over it, tinted with the given color. When there is no background, the fill sets the
 * size, and when there is neither, a transparent bitmap does. The Parcel constructor reads the two
 * sources in the same order that writeToParcel writes them.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A color swatch icon: the background image with the fill image on top, tinted with the color.
 */
public final class h_2 implements Parcelable {
    public static final Parcelable.Creator<h_2> CREATOR = new Parcelable.Creator<h_2>() {
        @Override
        public h_2 createFromParcel(Parcel in) {
            return new h_2(in);
        }

        @Override
        public h_2[] newArray(int size) {
            return new h_2[size];
        }
    };

    public final ImageSource background;
    public final ImageSource fill;

    public h_2(ImageSource background, ImageSource fill) {
        this.background = background;
        this.fill = fill;
    }

    private h_2(Parcel in) {
        // The read order, background then fill, must match writeToParcel; swapping either side
        // swaps the two images.
        background = in.readParcelable(ImageSource.class.getClassLoader());
        fill = in.readParcelable(ImageSource.class.getClassLoader());
    }

    /** The icon for the color (an ARGB int), in the size of the background image. */
    public Bitmap a(int color) {
        Bitmap fillBitmap = fill.getBitmap();
        Bitmap base = background.getBitmap();
        if (base == null) {
            base = fillBitmap != null ? fillBitmap : BitmapResources.transparentBitmap;
        }
        // The copy is a mutable ARGB_8888 bitmap that the Canvas can draw on, so the decoded
        // bitmap itself is left untouched.
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        if (fillBitmap != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // SRC_IN keeps the fill's alpha and replaces its color, so with 0xFFFF0000 opaque fill
            // pixels turn red and half-transparent ones turn half-transparent red.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            Canvas canvas = new Canvas(result);
            // The null source rect and the full result rect stretch the whole fill, so a 32x32
            // fill over a 64x64 background is drawn at twice its size.
            canvas.drawBitmap(fillBitmap, null, new android.graphics.Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(background, flags);
        dest.writeParcelable(fill, flags);
    }
}
