/*
 * Filter subclass with no state of its own: it parcels exactly as Filter does and can only be
 * built from a Parcel, since its sole constructor takes one.
 */
package app.filter2;

import android.os.Parcel;

public final class IdentityFilter extends Filter {

    /**
     * Unparcelling is the only way to create one.
     */
    public static final Creator<IdentityFilter> CREATOR = new Creator<IdentityFilter>() {
        public IdentityFilter createFromParcel(Parcel parcel) {
            return new IdentityFilter(parcel);
        }

        @Override
        public IdentityFilter[] newArray(int size) {
            return new IdentityFilter[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public IdentityFilter(Parcel parcel) {
        super(parcel);
    }
}
