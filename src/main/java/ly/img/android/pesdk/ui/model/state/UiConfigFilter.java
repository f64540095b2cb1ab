/*
 * Holds the filter UI's item list as a parcelable Settings object whose only change event is
 * CONFIG_DIRTY. writeToParcel writes the list after the base state, and the parcel constructor
 * reads it after the base state, so both must keep that order.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.editor.options.IdentifiedItem;
import app.list.KeyedList;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class UiConfigFilter extends Settings<UiConfigFilter.ConfigChange> {
    public static final Parcelable.Creator<UiConfigFilter> CREATOR = new Parcelable.Creator() {
        @Override
        public final UiConfigFilter createFromParcel(Parcel parcel) {
            return new UiConfigFilter(parcel);
        }

        @Override
        public final UiConfigFilter[] newArray(int size) {
            return new UiConfigFilter[size];
        }
    };
    public KeyedList<IdentifiedItem> filterItems;

    public enum ConfigChange {
        CONFIG_DIRTY
    }

    public UiConfigFilter() {
        super(ConfigChange.class);
        this.filterItems = new KeyedList<>();
    }

    public UiConfigFilter(Parcel source) {
        // super(source) consumes the base fields first; only then is filterItems read, matching
        // the order used by writeToParcel.
        super(source);
        this.filterItems = new KeyedList<>();
        this.filterItems = KeyedList.readFromParcel(source, IdentifiedItem.class.getClassLoader());
    }

    @Override
    public final boolean isTracking() {
        // Always reports false, whatever the list holds.
        return false;
    }

    @Override
    public final int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeList(this.filterItems);
    }
}
