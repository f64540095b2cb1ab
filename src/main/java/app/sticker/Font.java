package app.sticker;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import app.license.AppContextHolder;

/**
 * A font asset: a font file in the app's assets, loaded on first use. A font with an empty path
 * (like {@link #DEFAULT}) uses the system's default typeface.
 */
public class Font extends BaseFilter {

    public static final Font DEFAULT = new Font("imgly_font_default", "");

    /** Path of the font file inside the app's assets, e.g. "fonts/imgly_font_aleo_bold.otf". */
    public final String assetPath;
    private Typeface typeface;

    public Font(String id, String assetPath) {
        super(id);
        this.assetPath = assetPath;
    }

    protected Font(Parcel parcel) {
        super(parcel);
        assetPath = parcel.readString();
    }

    /**
     * The typeface of the font file, loaded on the first call.
     */
    public synchronized Typeface getTypeface() {
        if (typeface == null) {
            typeface = assetPath == null || assetPath.isEmpty()
                    ? Typeface.DEFAULT
                    : Typeface.createFromAsset(AppContextHolder.getAppContext().getAssets(), assetPath);
        }
        return typeface;
    }

    /**
     * Loads the typeface now, so that later reads of it don't wait for the font file.
     */
    public void load() {
        getTypeface();
    }

    public synchronized boolean isLoaded() {
        return typeface != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(assetPath);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return getId().equals(((Font) other).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public static final Parcelable.Creator<Font> CREATOR = new Parcelable.Creator<Font>() {
        @Override
        public Font createFromParcel(Parcel source) {
            return new Font(source);
        }

        @Override
        public Font[] newArray(int size) {
            return new Font[size];
        }
    };
}
