/*
 * Keeps twelve tonal adjustments, gamma plus eleven offsets such as blacks, contrast and
 * temperature, as float delegate properties that can be parcelled. Each getter and setter
 * addresses its delegate with a fixed slot of PROPERTIES, filled in the static block in the same
 * order as the field declarations. Gamma's neutral value is 1 and every other value's is 0;
 * hasAdjustments compares against these and resetAdjustments writes them back. onInit runs that
 * reset only while the ADJUSTMENTS feature is allowed, and every property lists PREVIEW_DIRTY
 * beside its own name.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import java.util.Objects;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import app.license.Feature;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.ReflectionFactory;

import kotlin.reflect.KProperty;

public class ColorAdjustmentSettings
extends ImglySettings {
    /**
     * Slots 0 to 11 are gamma, blacks, whites, shadow, clarity, exposure, contrast, highlight,
     * sharpness, saturation, brightness, temperature; the accessors below are not in slot order,
     * so check each index against this list when editing.
     */
    public static final KProperty<Object>[] PROPERTIES;
    public static final Parcelable.Creator<ColorAdjustmentSettings> CREATOR;
    public final ImglySettings.DelegateProperty gammaProperty;
    public final ImglySettings.DelegateProperty blacksProperty;
    public final ImglySettings.DelegateProperty whitesProperty;
    public final ImglySettings.DelegateProperty shadowProperty;
    public final ImglySettings.DelegateProperty clarityProperty;
    public final ImglySettings.DelegateProperty exposureProperty;
    public final ImglySettings.DelegateProperty contrastProperty;
    public final ImglySettings.DelegateProperty highlightProperty;
    public final ImglySettings.DelegateProperty sharpnessProperty;
    public final ImglySettings.DelegateProperty saturationProperty;
    public final ImglySettings.DelegateProperty brightnessProperty;
    public final ImglySettings.DelegateProperty temperatureProperty;

    /**
     * Does not delegate to the Parcel constructor; both constructors build the same twelve
     * delegates, so a changed default must be copied into the other constructor, hasAdjustments
     * and resetAdjustments.
     */
    public ColorAdjustmentSettings() {
        // Each name array pairs the adjustment's own name with the shared PREVIEW_DIRTY entry, and
        // every delegate uses RevertStrategy.PRIMITIVE.
        this.gammaProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)1.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.GAMMA", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        // Starts at 0.0, the neutral value that hasAdjustments tests for.
        this.blacksProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.BLACKS", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.whitesProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.WHITES", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.shadowProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.SHADOW", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.clarityProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.CLARITY", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.exposureProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.EXPOSURE", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.contrastProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.CONTRAST", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.highlightProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.HIGHLIGHT", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.sharpnessProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.SHARPNESS", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.saturationProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.SATURATION", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.brightnessProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.BRIGHTNESS", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        // Temperature's neutral value is also 0.0; only gamma differs.
        this.temperatureProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.TEMPERATURE", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
    }

    /**
     * super(parcel) runs before the delegates exist, and the delegates are then constructed here
     * exactly as in the default constructor.
     */
    public ColorAdjustmentSettings(Parcel parcel) {
        super(parcel);
        this.gammaProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)1.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.GAMMA", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.blacksProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.BLACKS", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.whitesProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.WHITES", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.shadowProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.SHADOW", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.clarityProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.CLARITY", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.exposureProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.EXPOSURE", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.contrastProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.CONTRAST", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.highlightProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.HIGHLIGHT", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.sharpnessProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.SHARPNESS", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.saturationProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.SATURATION", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.brightnessProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.BRIGHTNESS", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
        this.temperatureProperty = new ImglySettings.DelegateProperty<>(Float.valueOf((float)0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"ColorAdjustmentSettings.TEMPERATURE", "ColorAdjustmentSettings.PREVIEW_DIRTY"}, null, null, null, null, null);
    }

    @Override
    public final boolean isEditable() {
        // Adjustments count as editable only while Feature.ADJUSTMENTS is allowed; onInit checks
        // this before resetting.
        return isActionAllowed(Feature.ADJUSTMENTS);
    }

    public final float getGamma() {
        // Unboxes the Float held under slot 0; with nothing changed it reads 1.0.
        return (Float)this.gammaProperty.getValue(this, PROPERTIES[0]);
    }

    public final float getHighlight() {
        // Slot 7 is highlight; the getters here skip around the PROPERTIES order.
        return (Float)this.highlightProperty.getValue(this, PROPERTIES[7]);
    }

    public final float getContrast() {
        // Contrast is slot 6 and exposure, below, slot 5.
        return (Float)this.contrastProperty.getValue(this, PROPERTIES[6]);
    }

    public final float getExposure() {
        return (Float)this.exposureProperty.getValue(this, PROPERTIES[5]);
    }

    public final float getClarity() {
        // Clarity is slot 4 and sharpness, below, slot 8.
        return (Float)this.clarityProperty.getValue(this, PROPERTIES[4]);
    }

    public final float getSharpness() {
        return (Float)this.sharpnessProperty.getValue(this, PROPERTIES[8]);
    }

    public final float getBrightness() {
        // Brightness lives in slot 10 and temperature, read below, in slot 11.
        return (Float)this.brightnessProperty.getValue(this, PROPERTIES[10]);
    }

    public final float getShadow() {
        // Shadow is slot 3 and saturation, below, slot 9.
        return (Float)this.shadowProperty.getValue(this, PROPERTIES[3]);
    }

    public final float getSaturation() {
        return (Float)this.saturationProperty.getValue(this, PROPERTIES[9]);
    }

    public final float getTemperature() {
        return (Float)this.temperatureProperty.getValue(this, PROPERTIES[11]);
    }

    /**
     * Compares each value exactly with its neutral one, so any difference counts: all defaults
     * give false, contrast 0.2 with the rest neutral gives true, and gamma 0.999 alone also gives
     * true.
     */
    public final boolean hasAdjustments() {
        // True when any adjustment is away from its neutral default.
        return getGamma() != 1.0f || getBlacks() != 0.0f || getWhites() != 0.0f || getShadow() != 0.0f
                || getClarity() != 0.0f || getExposure() != 0.0f || getContrast() != 0.0f
                || getHighlight() != 0.0f || getSharpness() != 0.0f || getSaturation() != 0.0f
                || getBrightness() != 0.0f || getTemperature() != 0.0f;
    }

    /**
     * Writes the twelve neutral values through the setters in slot order 0 to 11, as twelve
     * separate setValue calls rather than one combined write.
     */
    public final void resetAdjustments() {
        this.setGamma(1.0f);
        this.setBlacks(0.0f);
        this.setWhites(0.0f);
        this.setShadow(0.0f);
        this.setClarity(0.0f);
        this.setExposure(0.0f);
        this.setContrast(0.0f);
        this.setHighlight(0.0f);
        this.setSharpness(0.0f);
        this.setSaturation(0.0f);
        this.setBrightness(0.0f);
        // After this call hasAdjustments returns false.
        this.setTemperature(0.0f);
    }

    @Override
    public final void onInit() {
        // When the feature is not allowed, onInit leaves every value as it is.
        if (this.isEditable()) {
            this.resetAdjustments();
        }
    }

    public final void setBrightness(float f) {
        // Boxes the float and stores it in the slot 10 delegate with no range check, so any float
        // passes; a NaN makes hasAdjustments return true because NaN != 0.0f.
        this.brightnessProperty.setValue(this, PROPERTIES[10], Float.valueOf((float)f));
    }

    public final void setExposure(float f) {
        this.exposureProperty.setValue(this, PROPERTIES[5], Float.valueOf((float)f));
    }

    public final void setGamma(float f) {
        // Gamma writes slot 0; resetAdjustments sets it to 1.0, not 0.0.
        this.gammaProperty.setValue(this, PROPERTIES[0], Float.valueOf((float)f));
    }

    public final void setHighlight(float f) {
        // Highlight writes slot 7 and saturation, below, slot 9.
        this.highlightProperty.setValue(this, PROPERTIES[7], Float.valueOf((float)f));
    }

    public final void setSaturation(float f) {
        this.saturationProperty.setValue(this, PROPERTIES[9], Float.valueOf((float)f));
    }

    public final void setShadow(float f) {
        // Shadow writes slot 3 and sharpness, below, slot 8.
        this.shadowProperty.setValue(this, PROPERTIES[3], Float.valueOf((float)f));
    }

    public final void setSharpness(float f) {
        this.sharpnessProperty.setValue(this, PROPERTIES[8], Float.valueOf((float)f));
    }

    public final void setTemperature(float f) {
        // Temperature writes slot 11, the last entry of PROPERTIES.
        this.temperatureProperty.setValue(this, PROPERTIES[11], Float.valueOf((float)f));
    }

    /**
     * Blacks and whites sit in slots 1 and 2, next to gamma in the PROPERTIES order.
     */
    public final float getBlacks() {
        return (Float)this.blacksProperty.getValue(this, PROPERTIES[1]);
    }

    public final float getWhites() {
        return (Float)this.whitesProperty.getValue(this, PROPERTIES[2]);
    }

    /**
     * Blacks writes slot 1, clarity below writes slot 4, contrast slot 6 and whites slot 2.
     */
    public final void setBlacks(float f) {
        this.blacksProperty.setValue(this, PROPERTIES[1], Float.valueOf((float)f));
    }

    public final void setClarity(float f) {
        this.clarityProperty.setValue(this, PROPERTIES[4], Float.valueOf((float)f));
    }

    public final void setContrast(float f) {
        this.contrastProperty.setValue(this, PROPERTIES[6], Float.valueOf((float)f));
    }

    public final void setWhites(float f) {
        this.whitesProperty.setValue(this, PROPERTIES[2], Float.valueOf((float)f));
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Keeps the inherited clone behaviour; the override only makes it final.
        return super.clone();
    }

    static {
        // property references handed to the settings delegates
        KProperty[] properties = new KProperty[12];
        // Slot 0 is built directly and slots 1 to 11 come from d_2.e with the class, property
        // name, getter signature and the shared ReflectionFactory.
        MutablePropertyReference1Impl gammaReference = new MutablePropertyReference1Impl(ColorAdjustmentSettings.class, "gamma", "getGamma()F", 0);
        ReflectionFactory factory = new ReflectionFactory();
        Objects.requireNonNull(factory);
        properties[0] = gammaReference;
        properties[1] = d_2.e(ColorAdjustmentSettings.class, "blacks", "getBlacks()F", 0, factory);
        properties[2] = d_2.e(ColorAdjustmentSettings.class, "whites", "getWhites()F", 0, factory);
        properties[3] = d_2.e(ColorAdjustmentSettings.class, "shadow", "getShadow()F", 0, factory);
        properties[4] = d_2.e(ColorAdjustmentSettings.class, "clarity", "getClarity()F", 0, factory);
        properties[5] = d_2.e(ColorAdjustmentSettings.class, "exposure", "getExposure()F", 0, factory);
        properties[6] = d_2.e(ColorAdjustmentSettings.class, "contrast", "getContrast()F", 0, factory);
        properties[7] = d_2.e(ColorAdjustmentSettings.class, "highlight", "getHighlight()F", 0, factory);
        properties[8] = d_2.e(ColorAdjustmentSettings.class, "sharpness", "getSharpness()F", 0, factory);
        properties[9] = d_2.e(ColorAdjustmentSettings.class, "saturation", "getSaturation()F", 0, factory);
        properties[10] = d_2.e(ColorAdjustmentSettings.class, "brightness", "getBrightness()F", 0, factory);
        // This fills slot 11, so the array length of 12 matches the twelve delegates.
        properties[11] = d_2.e(ColorAdjustmentSettings.class, "temperature", "getTemperature()F", 0, factory);
        PROPERTIES = properties;
        // Android re-creates instances from a Parcel through the Parcel constructor; newArray
        // returns an array of n null slots.
        CREATOR = new Parcelable.Creator<ColorAdjustmentSettings>(){

            @Override
            public ColorAdjustmentSettings createFromParcel(Parcel parcel) {
                return new ColorAdjustmentSettings(parcel);
            }

            @Override
            public ColorAdjustmentSettings[] newArray(int n) {
                return new ColorAdjustmentSettings[n];
            }
        };
    }

}
