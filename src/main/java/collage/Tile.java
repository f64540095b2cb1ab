package collage;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import enums.EnumSupport;

/**
 * A border tile made of up to three images.
 */
public final class Tile implements Parcelable {

    /**
     * Mode value 1; the image is stretched over its whole area.
     */
    public static final int MODE_PATTERN = 1;

    /**
     * Mode value 2, the default; the image is repeated along its area.
     */
    public static final int MODE_BORDER = 2;

    /**
     * The mode of this tile dictates its tileability.
     */
    public int mode = MODE_BORDER;

    /**
     * Ratio of this tile, 0.2 by default.
     */
    public float ratio = 0.2f;

    /**
     * The image drawn at the start of the strip. May be null.
     */
    public TiledImage left;

    /**
     * The image drawn in the middle of the strip. May be null.
     */
    public TiledImage top;

    /**
     * The image drawn at the end of the strip. May be null.
     */
    public TiledImage bottom;

    /**
     * @param key The image for the middle part, may be null.
     * @param mode The tile mode.
     */
    public Tile(ImageSource key, int mode) {
        // Only the middle image is set, so the cache makes no end rects and the middle spans the
        // whole strip.
        this.mode = mode;
        this.left = null;
        this.top = key != null ? new TiledImage(key) : null;
        this.bottom = null;
    }

    /**
     * The custom Tile constructor.
     *
     * @param leftImage The image for the start part.
     * @param topImage The image for the middle part.
     * @param bottomImage The image for the end part.
     */
    public Tile(ImageSource leftImage, ImageSource topImage, ImageSource bottomImage) {
        // Three-image tiles are forced to MODE_PATTERN, so drawBorder stretches their middle image
        // instead of repeating it.
        this.mode = MODE_PATTERN;
        this.left = leftImage != null ? new TiledImage(
                leftImage) : null;

        this.top = topImage != null ? new TiledImage(
                topImage) : null;

        this.bottom = bottomImage != null ? new TiledImage(
                bottomImage) : null;
    }

    //region Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This uses the same -1 marker for mode 0 as TileLayout. The reader maps other values back
        // through EnumSupport.values(2).
        dest.writeInt(mode == 0 ? -1 : EnumSupport.ordinal(mode));

        // The read order must match: left, top, bottom, then ratio.
        dest.writeParcelable(left, flags);
        dest.writeParcelable(top, flags);
        dest.writeParcelable(bottom, flags);
        dest.writeFloat(ratio);
    }

    public Tile(Parcel dest)
    {
        int v = dest.readInt();
        this.mode = v == -1 ? 0 : EnumSupport.values(2)[v];

        this.left = dest.readParcelable(
                TiledImage.class.getClassLoader());

        this.top = dest.readParcelable(
                TiledImage.class.getClassLoader());

        this.bottom = dest.readParcelable(
                TiledImage.class.getClassLoader());

        this.ratio = dest.readFloat();
    }

    /**
     * Keeps the field defaults: MODE_BORDER, a ratio of 0.2 and no images.
     */
    public Tile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tile> CREATOR = new Creator<Tile>()
    {
        @Override
        public Tile createFromParcel(Parcel source) {
            return new Tile(source);
        }

        @Override
        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };
    //endregion
}
