/*
 * Wraps one BlendMode as an asset that can be sent in a Parcel: the mode is written as its ordinal
 * and read back by indexing BlendMode.values().
 */
package asset;

import android.os.Parcel;
import android.os.Parcelable;

import app.sticker.BaseFilter;
import blend.BlendMode;

/**
 * A blend mode offered by the overlay tool, registered under the mode's own key.
 */
public class BlendModeAsset extends BaseFilter {

    public final BlendMode blendMode;

    public BlendModeAsset(String id, BlendMode blendMode) {
        super(id);
        this.blendMode = blendMode;
    }

    protected BlendModeAsset(Parcel parcel) {
        super(parcel);
        // Reads after the base fields, in the order writeToParcel writes them; an int outside the
        // enum's range throws ArrayIndexOutOfBoundsException here.
        blendMode = BlendMode.values()[parcel.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(blendMode.ordinal());
    }

    public static final Parcelable.Creator<BlendModeAsset> CREATOR = new Parcelable.Creator<BlendModeAsset>() {
        @Override
        public BlendModeAsset createFromParcel(Parcel source) {
            return new BlendModeAsset(source);
        }

        @Override
        public BlendModeAsset[] newArray(int size) {
            return new BlendModeAsset[size];
        }
    };
}
