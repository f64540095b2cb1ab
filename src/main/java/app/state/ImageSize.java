package app.state;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Width and height of an image in pixels, with the bitmap config to decode it in and the rotation
 * in degrees that still has to be applied (width and height are in unrotated order).
 */
public final class ImageSize implements Parcelable {
    /**
     * The empty size: ZERO, EMPTY and DEFAULT (the export size that follows the source) are all
     * 0x0, which isEmpty reports.
     */
    public static final ImageSize ZERO = new ImageSize(0, 0);
    public static final ImageSize EMPTY = ZERO;
    public static final ImageSize DEFAULT = ZERO;

    public static final Parcelable.Creator<ImageSize> CREATOR = new Parcelable.Creator<ImageSize>() {
        @Override
        public ImageSize createFromParcel(Parcel in) {
            int width = in.readInt();
            int height = in.readInt();
            String config = in.readString();
            return new ImageSize(width, height, config == null ? null : Bitmap.Config.valueOf(config), in.readInt());
        }

        @Override
        public ImageSize[] newArray(int size) {
            return new ImageSize[size];
        }
    };

    public final int width;
    public final int height;
    public final Bitmap.Config config;
    public final int rotation;

    public ImageSize(int width, int height, Bitmap.Config config, int rotation) {
        this.width = width;
        this.height = height;
        this.config = config;
        this.rotation = rotation;
    }

    public ImageSize(int width, int height, int rotation) {
        this(width, height, Bitmap.Config.ARGB_8888, rotation);
    }

    /**
     * Bit 2 of the mask set means the rotation was left out and is 0.
     */
    public ImageSize(int width, int height, int rotation, int mask, DefaultConstructorMarker marker) {
        this(width, height, (mask & 4) != 0 ? 0 : rotation);
    }

    public ImageSize(int width, int height) {
        this(width, height, 0);
    }

    public final boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImageSize)) return false;
        ImageSize size = (ImageSize) other;
        return width == size.width && height == size.height && config == size.config && rotation == size.rotation;
    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        result = 31 * result + (config == null ? 0 : config.hashCode());
        return 31 * result + rotation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(config == null ? null : config.name());
        dest.writeInt(rotation);
    }
}
