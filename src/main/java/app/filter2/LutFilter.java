/*
 * Filter backed by a color lookup image split into a grid of tiles, described by the image source,
 * the horizontal and vertical tile counts and a square texture size. The constructor requires a
 * power-of-two size and logs when the tile layout looks off. getLutBitmap loads the image, fills
 * in a size still unknown (-1) from it and logs mismatches. The parcel form writes the tile
 * counts, size and image source after Filter's data, and equality ignores size and intensity.
 */
package app.filter2;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.ThreadUtils;

import app.sticker.BaseFilter;

import kotlin.jvm.internal.Intrinsics;

public class LutFilter extends Filter implements Filter.FilterMarker {

    public static final Creator<LutFilter> CREATOR = new Creator<LutFilter>() {
        @Override
        public LutFilter createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            return new LutFilter(source);
        }

        @Override
        public LutFilter[] newArray(int size) {
            return new LutFilter[size];
        }
    };

    public final ImageSource lutImageSource;

    public final int horizontalTileCount;

    public final int verticalTileCount;

    /**
     * Not final, so an unknown -1 can be replaced once the image has been read.
     */
    public int textureSize;

    public final float defaultIntensity;

    /**
     * -1 marks an unknown size, which is then filled from the image source's size. When
     * ThreadUtils.isMainThread() is true, -1 is returned and nothing is loaded.
     */
    public final int getTextureSize() {
        if (textureSize == -1) {
            if (ThreadUtils.isMainThread()) {
                return textureSize;
            }

            // Only the width is read, so the image is taken as square; getLutBitmap logs an error
            // if its height differs.
            textureSize = lutImageSource.getSize().width;
        }

        return textureSize;
    }

    public final float getIntensity() {
        return defaultIntensity;
    }

    public final float getMinIntensity() {
        return 0.0F;
    }

    public final Bitmap getLutBitmap() {
        Bitmap bitmap = lutImageSource.getBitmap();
        Intrinsics.checkNotNull(bitmap);
        // On the main thread getTextureSize keeps -1 without loading anything, so the width of the
        // bitmap already loaded here fills it instead.
        if (getTextureSize() == -1) {
            textureSize = bitmap.getWidth();
        }

        // Only a warning: more than 256 tiles, or tiles under 4 pixels wide, are flagged. For
        // example, size 512 with 8 by 8 tiles gives 64 tiles and 8 <= 128, so nothing is logged.
        if (horizontalTileCount * verticalTileCount > 256 || horizontalTileCount > getTextureSize() / 4 || verticalTileCount > getTextureSize() / 4) {
            Log.i("Lut", "Warning: ColorLut configuration seems to be wrong");
        }

        // A size mismatch is only logged; the bitmap is still returned.
        if (getTextureSize() != bitmap.getWidth() || getTextureSize() != bitmap.getHeight()) {
            Log.e("Lut", "Error: ColorLut bitmap image size do not match \"textureSize\" configuration. The result will be wrong or in bad quality!");
        }

        return bitmap;
    }

    @Override
    public final Class<? extends BaseFilter> getConfigType() {
        return Filter.class;
    }

    @Override
    public final boolean equals(Object value) {
        if (this == value) {
            return true;
        } else {
            if (value != null) {
                // Requires the exact same class; name, texture size and intensity take no part in
                // the comparison.
                if (Intrinsics.areEqual(this.getClass(), value.getClass())) {
                    LutFilter other = (LutFilter) value;
                    if (horizontalTileCount != other.horizontalTileCount) {
                        return false;
                    } else if (verticalTileCount != other.verticalTileCount) {
                        return false;
                    } else {
                        return Intrinsics.areEqual(lutImageSource, other.lutImageSource);
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

    }

    @Override
    public final int hashCode() {
        // Uses the same fields equals compares. For example, counts 8 and 8 give (8 * 31 + 8) * 31
        // = 7936, plus the image source's hash.
        int result = horizontalTileCount;
        result = (result * 31 + verticalTileCount) * 31;
        return lutImageSource.hashCode() + result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(horizontalTileCount);
        dest.writeInt(verticalTileCount);
        // Off the main thread this resolves an unknown -1 by reading the image first; on the main
        // thread -1 is written as is.
        dest.writeInt(this.getTextureSize());
        dest.writeParcelable(lutImageSource, flags);
    }

    public LutFilter(Parcel parcel) {
        super(parcel);
        this.defaultIntensity = 1.0F;
        // Reads in the order writeToParcel wrote after Filter's data: tile counts, texture size,
        // then the image source, which must be present.
        int value = parcel.readInt();
        horizontalTileCount = value;
        value = parcel.readInt();
        verticalTileCount = value;
        value = parcel.readInt();
        textureSize = value;
        Parcelable parcelable = parcel.readParcelable(ImageSource.class.getClassLoader());
        Intrinsics.checkNotNull(parcelable);
        lutImageSource = (ImageSource) parcelable;
    }

    public LutFilter(String filterName, ImageSource lutImageSource, int horizontalTileCount, int verticalTileCount, int textureSize) {
        super(filterName);
        this.defaultIntensity = 1.0F;
        this.lutImageSource = lutImageSource;
        this.horizontalTileCount = horizontalTileCount;
        this.verticalTileCount = verticalTileCount;
        this.textureSize = textureSize;
        // x & (x - 1) clears the lowest set bit, so the result is 0 only for powers of two and for
        // 0. 512 & 511 = 0 passes, 500 & 499 = 496 throws, and -1 & -2 = -2 throws, so this
        // constructor never accepts -1.
        if ((textureSize & textureSize - 1) != 0) {
            throw new RuntimeException("TextureSize must be pow of 2!: 64, 128, 256, 512, 1024, 2048, 4096");
        } else {
            if (horizontalTileCount * verticalTileCount > 256 || horizontalTileCount > textureSize / 4 || verticalTileCount > textureSize / 4) {
                Log.i("Lut", "Warning: ColorLut configuration seems to be wrong");
            }

        }
    }
}
