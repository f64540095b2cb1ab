/*
 * Base filter that adds a fixed intensity of 1.0, with a minimum of 0, to the name-based
 * BaseFilter. It parcels exactly as BaseFilter does, since it writes and reads nothing of its own.
 * The LUT, tone and identity filters extend it, and the LUT and tone filters override the
 * intensity getters and add to the parcel layout.
 */
package app.filter2;

import android.os.Parcel;

import java.util.ArrayList;

import app.sticker.BaseFilter;

import kotlin.jvm.internal.Intrinsics;

public class Filter extends BaseFilter {

    /**
     * Shared instance built from a name alone.
     */
    public static final Filter NONE = new Filter("imgly_filter_none");

    public final float intensity;

    public float getIntensity() {
        return intensity;
    }

    public float getMinIntensity() {
        return 0.0F;
    }

    /**
     * Reads through the parcel constructor, which takes only BaseFilter's data and sets intensity
     * back to 1.0.
     */
    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        public Filter createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public Filter(Parcel parcel) {
        super(parcel);
        intensity = 1.0F;
        new ArrayList<>();
    }

    public Filter(String filterName) {
        super(filterName);
        intensity = 1.0F;
        new ArrayList<>();
    }

    @Override
    public Class<? extends BaseFilter> getConfigType() {
        return Filter.class;
    }

    public static interface FilterMarker {
    }
}
