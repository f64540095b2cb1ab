package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every asset of the editor (fonts, filters, frames, overlays, stickers, tool items ...):
 * an asset is known by its id, and the {@link ly.img.android.pesdk.backend.model.state.AssetConfig}
 * files it under its {@link #getConfigType()}.
 */
public abstract class BaseFilter implements Parcelable {

    private final String id;

    public BaseFilter(String id) {
        this.id = id;
    }

    /**
     * Reads what {@link #writeToParcel} wrote; subclasses read their own fields after this returns.
     */
    public BaseFilter(Parcel parcel) {
        this.id = parcel.readString();
    }

    public final String getId() {
        return id;
    }

    /**
     * The class this asset is filed and looked up under; by default its own class.
     */
    public Class<? extends BaseFilter> getConfigType() {
        return getClass();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }
}
