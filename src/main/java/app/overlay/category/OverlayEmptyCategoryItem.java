package app.overlay.category;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * A category with no overlays, built on an empty list. Its own CREATOR makes an unparceled
 * instance come back as this subclass, which OverlayGridClickListener relies on to clear the
 * overlay.
 */
public final class OverlayEmptyCategoryItem extends OverlayCategoryItem {
    public static final Parcelable.Creator<OverlayEmptyCategoryItem> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "source");
            return new OverlayEmptyCategoryItem(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new OverlayEmptyCategoryItem[i];
        }
    };

    public OverlayEmptyCategoryItem(String name) {
        super(name, new ArrayList<>());
    }

    /**
     * The parent constructor reads the list that the parent's writeToParcel wrote, which is empty
     * for this class.
     */
    public OverlayEmptyCategoryItem(Parcel parcel) {
        super(parcel);
        Intrinsics.checkNotNullParameter(parcel, "parcel");
    }
}
