package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import app.license.Feature;

import app.settings.StateHandler;

import util.MathUtils;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.ReflectionFactory;

import kotlin.reflect.KProperty;

import app.filter2.Filter;

/**
 * Settings for the selected filter and its intensity.
 */
public class FilterSettings extends ImglySettings {
    /**
     * Holds the property keys in fixed slots: 0 for the filter, 1 for the intensity. Every getter
     * and setter passes the entry at its slot, so the array order must stay in step with those
     * indices.
     */
    public static final KProperty<Object>[] PROPERTIES;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl filterValueProperty = new PropertyReference1Impl(FilterSettings.class, "filterValue",
                "getFilterValue()Lly/img/android/pesdk/backend/filter/FilterAsset;", 0);
        ReflectionFactory factory = new ReflectionFactory();
        properties[0] = filterValueProperty;
        properties[1] = d_2.e(FilterSettings.class, "filterIntensityValue", "getFilterIntensityValue()F", 0, factory);
        PROPERTIES = properties;
    }

    /**
     * Defaults to Filter.NONE. applyDefaults writes the same value back, so both places should
     * change together.
     */
    public final ImglySettings.DelegateProperty filterValueSetting = new ImglySettings.DelegateProperty<>(Filter.NONE, Filter.class,
            RevertStrategy.PRIMITIVE, true, new String[]{"FilterSettings.FILTER"}, null, null, null, null, null);
    /**
     * The default intensity of 1.0 is the top of the range that setFilterIntensityValue enforces.
     */
    public final ImglySettings.DelegateProperty filterIntensitySetting = new ImglySettings.DelegateProperty<>(1.0F, Float.class,
            RevertStrategy.PRIMITIVE, true, new String[]{"FilterSettings.INTENSITY"}, null, null, null, null, null);

    /**
     * Creates a new FilterSettings empty Instance
     */
    public FilterSettings() {
        super();
    }

    /**
     * Creates a new FilterSettings from a Parcel
     *
     * @param parcel The Parcel to extract the FilterSettings from
     */
    public FilterSettings(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<FilterSettings> CREATOR =
            new Parcelable.Creator<FilterSettings>() {
                /**
                 * create {@link FilterSettings} instance from parcel.
                 *
                 * @param source the input parcel, what create the object from.
                 * @return instance of {@link FilterSettings}
                 */
                public final FilterSettings createFromParcel(final Parcel source) {
                    return new FilterSettings(source);
                }

                /**
                 * An array of {@link FilterSettings} instance.
                 *
                 * @param size size of array as integer
                 * @return return an array of {@link FilterSettings}
                 */
                public final FilterSettings[] newArray(final int size) {
                    return new FilterSettings[size];
                }
            };

    @Override
    public final void applyDefaults() {
        // When the filter feature is disabled, the current values are left untouched.
        if (isEditable()) {
            setFilterValue(Filter.NONE);
            // This writes the property directly rather than through the clamping setter. 1.0 is
            // already within range.
            filterIntensitySetting.setValue(this, PROPERTIES[1], 1.0F);
        }
    }

    @Override
    public final boolean isEditable() {
        return isActionAllowed(Feature.FILTER);
    }

    /**
     * Returns the current selected {@link Filter}
     *
     * @return the currently selected filter.
     */
    public final Filter getFilterValue() {
        return (Filter) filterValueSetting.getValue(this, PROPERTIES[0]);
    }

    /**
     * Returns the intensity of the {@link Filter}.
     * 0f means no intensity at all.
     * 1f means maximal intensity of the selected filter
     *
     * @return the current intensity
     */
    public final float getFilterIntensityValue() {
        return ((Number) filterIntensitySetting.getValue(this, PROPERTIES[1])).floatValue();
    }

    /**
     * Applies the given {@link Filter} to the filter operation
     *
     * @param value the filter to select
     */
    public final void setFilterValue(Filter value) {
        filterValueSetting.setValue(this, PROPERTIES[0], value);
    }

    /**
     * Changes the intensity of the selected {@link Filter}
     *
     * @param value The new value of intensity, clamped to between 0f and 1f
     */
    public final void setFilterIntensityValue(float value) {
        // Out-of-range input is stored at the nearest bound, e.g. 1.3 becomes 1.0 and -0.2 becomes
        // 0.0.
        float clamped = MathUtils.clamp(value, 0.0F, 1.0F);
        filterIntensitySetting.setValue(this, PROPERTIES[1], clamped);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * {@inheritDoc}
     * <p>This will push the state on the history stack!</p>
     */
    @Override
    public final void attachSettings(StateHandler stateHandler) {
        super.attachSettings(stateHandler);
        // The push follows super.attachSettings, so the handler is set before the state is
        // recorded.
        pushHistory();
    }
}
