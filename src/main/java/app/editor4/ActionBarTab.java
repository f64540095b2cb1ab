/*
 * Represents a selectable action-bar tab whose whole identity is one name string. It inflates the
 * action-bar tab layout, writes only that name to a Parcel, and is rebuilt from a Parcel by the
 * nested TabCreator. Equality and hash code both use the name alone.
 */
package app.editor4;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.BaseItem;
import kotlin.jvm.internal.Intrinsics;

public final class ActionBarTab extends BaseItem {
    public static final TabCreator CREATOR = new TabCreator();

    @Override
    public int getLayout() {
        return R.layout.imgly_widget_actionbar_tab;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // TabCreator reads back exactly one string, so anything added here must also be read
        // there, in the same order.
        parcel.writeString(getName());
    }

    public ActionBarTab(String str) {
        super(str);
    }

    public int hashCode() {
        String name = getName();
        // A null name hashes to 0.
        return name != null ? name.hashCode() : 0;
    }

    public boolean equals(Object obj) {
        String name = getName();
        ActionBarTab actionBarTab = (ActionBarTab) (!(obj instanceof ActionBarTab) ? null : obj);
        return Intrinsics.areEqual(name, actionBarTab != null ? actionBarTab.getName() : null);
    }

    public static final class TabCreator implements Parcelable.Creator<ActionBarTab> {
        @Override // android.os.Parcelable.Creator
        public ActionBarTab[] newArray(int i) {
            return new ActionBarTab[i];
        }

        @Override // android.os.Parcelable.Creator
        public ActionBarTab createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String readString = parcel.readString();
            // A null read from the parcel becomes an empty name, so a rebuilt tab never holds
            // null.
            if (readString == null) {
                readString = "";
            }
            return new ActionBarTab(readString);
        }
    }
}
