package collage;

import android.os.Parcel;
import android.os.Parcelable;

import enums.EnumSupport;

public final class TileLayout implements Parcelable {

    /**
     * The tile mode dictates which kinds of tiles are used.
     */
    public int mode;

    /**
     * The tile drawn by the left strip. May be null.
     */
    public Tile left;

    /**
     * The tile drawn by the top strip. May be null.
     */
    public Tile top;

    /**
     * The tile drawn by the bottom strip. May be null.
     */
    public Tile bottom;

    /**
     * The tile drawn by the right strip. May be null.
     */
    public Tile right;

    /**
     * Simple constructor. A mode of 0 is replaced by 1.
     *
     * @param mode The mode for this instance.
     * @param left The left tile.
     * @param top The top tile.
     * @param right The right tile.
     * @param bottom The bottom tile.
     */
    public TileLayout(int mode, Tile left, Tile top, Tile right, Tile bottom) {
        // The constructor never stores mode 0; only the parcel constructor can produce it.
        this.mode = (mode == 0) ? 1 : mode;
        this.left = left;
        this.top = top;
        this.bottom = bottom;
        this.right = right;
    }

    //region Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mode 0 is written as -1, any other mode as its EnumSupport ordinal; the parcel
        // constructor reverses both cases.
        dest.writeInt(mode == 0 ? -1 : EnumSupport.ordinal(mode));
        // Tiles go out as left, top, bottom, right, which is not the constructor's order; the
        // parcel constructor must read them in this same order.
        dest.writeParcelable(left, flags);
        dest.writeParcelable(top, flags);
        dest.writeParcelable(bottom, flags);
        dest.writeParcelable(right, flags);
    }

    public TileLayout(Parcel dest) {
        int v = dest.readInt();
        // -1 restores mode 0; any other value indexes EnumSupport.values(2), so it must be an
        // ordinal written by writeToParcel.
        this.mode = v == -1 ? 0 : EnumSupport.values(2)[v];
        this.left = dest.readParcelable(Tile.class.getClassLoader());
        this.top = dest.readParcelable(Tile.class.getClassLoader());
        this.bottom = dest.readParcelable(Tile.class.getClassLoader());
        this.right = dest.readParcelable(Tile.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TileLayout> CREATOR = new Creator<TileLayout>() {
        @Override
        public TileLayout createFromParcel(Parcel source) {
            return new TileLayout(source);
        }

        @Override
        public TileLayout[] newArray(int size) {
            return new TileLayout[size];
        }
    };
    //endregion
}
