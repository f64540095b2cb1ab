/*
 * Parcelable item that names a tool-panel class by an id. The panel class is written to and read
 * from the parcel as a Serializable after the BaseFilter data. getConfigType reports this class
 * itself.
 */
package app.toolitem;

import android.os.Parcel;
import android.os.Parcelable;

import app.sticker.BaseFilter;

import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

public final class ToolPanelItem extends BaseFilter {
    public static final Parcelable.Creator<ToolPanelItem> CREATOR = new Parcelable.Creator<ToolPanelItem>() {

        @Override // android.os.Parcelable.Creator
        public final ToolPanelItem createFromParcel(Parcel parcel) {
            return new ToolPanelItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final ToolPanelItem[] newArray(int size) {
            return new ToolPanelItem[size];
        }
    };
    public Class<? extends AbstractToolPanel> panelClass;

    public ToolPanelItem(Parcel parcel) {
        super(parcel);
        // readSerializable returns an Object, and the raw cast is unchecked. It relies on the
        // parcel holding the AbstractToolPanel subclass that writeToParcel stored.
        this.panelClass = (Class) parcel.readSerializable();
    }

    public ToolPanelItem(String id, Class<? extends AbstractToolPanel> panelClass) {
        super(id);
        this.panelClass = panelClass;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final Class<? extends BaseFilter> getConfigType() {
        return ToolPanelItem.class;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // A Class object is Serializable, so writeSerializable stores the panel type itself and
        // readSerializable returns the same class.
        parcel.writeSerializable(this.panelClass);
    }
}
