/*
 * A parcelable list entry for one overlay category, holding the OverlayItems that the grid shows
 * when the category is picked. Parceling writes the base fields and then the typed item list, and
 * the Parcel constructor reads them back in that same order. Equality depends only on the items
 * list.
 */
package app.overlay.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.BaseItem;

import app.editor.options.OverlayItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public class OverlayCategoryItem extends BaseItem {
    /**
     * CREATOR lets Android rebuild the item from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<OverlayCategoryItem> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "source");
            return new OverlayCategoryItem(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new OverlayCategoryItem[i];
        }
    };
    public final List<OverlayItem> items;

    public OverlayCategoryItem(String name, List<OverlayItem> items) {
        super(name);
        this.items = items;
    }

    public OverlayCategoryItem(Parcel parcel) {
        super(parcel);
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The list must be read after super(parcel), matching writeToParcel's order of base fields
        // first, then items.
        ArrayList createTypedArrayList = parcel.createTypedArrayList(OverlayItem.CREATOR);
        Intrinsics.checkNotNull(createTypedArrayList);
        this.items = createTypedArrayList;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        OverlayCategoryItem overlayCategoryItem;
        List<OverlayItem> list = this.items;
        // Any object that is not an OverlayCategoryItem, null included, is compared against a null
        // list.
        if (obj instanceof OverlayCategoryItem) {
            overlayCategoryItem = (OverlayCategoryItem) obj;
        } else {
            overlayCategoryItem = null;
        }
        // The check is reference identity: two categories are equal only when they share the same
        // list instance. Equal contents in separate lists do not count, and the name is not
        // compared.
        if (list == (overlayCategoryItem != null ? overlayCategoryItem.items : null)) {
            return true;
        }
        return false;
    }

    public final int getLayout() {
        return R.layout.custom_overlay_category_item;
    }

    public final int hashCode() {
        // The hash comes from the list's contents, so two items that are equal through a shared
        // list also hash alike.
        return this.items.hashCode();
    }

    public final boolean isSelectable() {
        return true;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(this.items);
    }
}
