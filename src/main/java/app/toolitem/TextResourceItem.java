/*
 * Parcelable item that pairs a string resource id with its resolved label. The id-based
 * constructor looks the label up through the application context once. The parcel constructor and
 * writeToParcel move the same fields in the same order: BaseFilter data, then resId, then label.
 */
package app.toolitem;

import android.os.Parcel;
import android.os.Parcelable;

import app.license.AppContextHolder;

import app.sticker.BaseFilter;

public final class TextResourceItem extends BaseFilter {
    /**
     * Parcel-based creation calls the parcel constructor, so the label comes from the parcel and
     * no resource lookup runs.
     */
    public static final Parcelable.Creator<TextResourceItem> CREATOR = new Parcelable.Creator<TextResourceItem>() {

        @Override // android.os.Parcelable.Creator
        public final TextResourceItem createFromParcel(Parcel parcel) {
            return new TextResourceItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final TextResourceItem[] newArray(int size) {
            return new TextResourceItem[size];
        }
    };
    public String label;
    public int resId;

    public TextResourceItem(String id, int resId) {
        super(id);
        this.resId = resId;
        // The label is resolved here only once. It stays fixed after construction and is carried
        // through parcels as plain text.
        this.label = AppContextHolder.getAppContext().getString(resId);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order writeToParcel writes: superclass data, then the int, then the
     * string. Swapping either side misreads the parcel.
     */
    public TextResourceItem(Parcel parcel) {
        super(parcel);
        this.resId = parcel.readInt();
        this.label = parcel.readString();
    }

    @Override
    public final Class<? extends BaseFilter> getConfigType() {
        return TextResourceItem.class;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The label is written alongside resId, so a recreated item keeps the text it had even if
        // the resource would now resolve differently.
        parcel.writeInt(this.resId);
        parcel.writeString(this.label);
    }
}
