/*
 * Filter carrying two integer levels, X and Y, which take part in equality, hashing and the parcel
 * form after Filter's data. Its intensity and its minimum are both fixed at 0.5.
 */
package app.filter2;

import android.os.Parcel;

import app.sticker.BaseFilter;

import kotlin.jvm.internal.Intrinsics;

public class ToneFilter extends Filter implements Filter.FilterMarker {

    public int levelX;

    public int levelY;

    /**
     * Equal to getMinIntensity, so the reported intensity range collapses to the single value 0.5.
     */
    public final float getIntensity() {
        return 0.5f;
    }

    public final float getMinIntensity() {
        return 0.5f;
    }

    public static final Creator<ToneFilter> CREATOR = new Creator<ToneFilter>() {
        public final ToneFilter createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "source");
            return new ToneFilter(parcel);
        }

        @Override
        public final ToneFilter[] newArray(int size) {
            return new ToneFilter[size];
        }
    };

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj != null) {
                // Requires the exact same class, then compares id and both levels; intensity is
                // fixed, so it needs no check.
                if (Intrinsics.areEqual(getClass(), obj.getClass())) {
                    ToneFilter other = (ToneFilter) obj;
                    return Intrinsics.areEqual(getId(), other.getId()) && this.levelX == other.levelX
                            && this.levelY == other.levelY;
                }
            }
            return false;
        }

    }

    @Override
    public final int hashCode() {
        // Mixes the id's hash with both levels, as equals compares them; e.g. id hash 1, levelX 2,
        // levelY 3 gives (31 + 2) * 31 + 3 = 1026.
        return ((getId() == null ? 0 : getId().hashCode()) * 31 + this.levelX) * 31 + this.levelY;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The levels follow Filter's data, and the parcel constructor reads them back in this same
        // order.
        dest.writeInt(this.levelX);
        dest.writeInt(this.levelY);
    }

    public ToneFilter(Parcel parcel) {
        super(parcel);
        // Must mirror writeToParcel: super first, then levelX, then levelY.
        int levelX = parcel.readInt();
        this.levelX = levelX;
        int levelY = parcel.readInt();
        this.levelY = levelY;
    }

    public ToneFilter(String filterName, int levelX, int levelY) {
        super(filterName);
        this.levelX = levelX;
        this.levelY = levelY;
    }

    @Override
    public final Class<? extends BaseFilter> getConfigType() {
        return Filter.class;
    }
}
