/*
 * Holds the state of a simulated depth-of-field blur layer: a focus center, angle, inner and outer
 * radius, intensity and mode, each stored in a delegate property that reads and writes through the
 * settings base class using the matching KProperty from the static block. Radii are clamped when
 * read rather than when written, so the stored values can lie outside what the getters return.
 * setFocusParameters writes the five geometry values together and then dispatches the position and
 * gradient-radius events once. createLayer hands the attached state handler to a FocusOverlay that
 * draws the effect.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import app.license.Feature;

import app.settings.StateHandler;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.ReflectionFactory;

import kotlin.reflect.KProperty;

import app.layer.render.FocusOverlay;

import layer.InteractiveLayer;

import util.MathUtils;

/**
 * Settings to apply a simulated depth of field effect (miniature) to the image.
 */
public class FocusSettings extends AbsLayerSettings {
    /**
     * Each getter and setter passes the entry at a fixed index: 0 angle, 1 X, 2 Y, 3 inner radius,
     * 4 outer radius, 5 intensity, 6 mode. Reordering this array without updating every call site
     * would pair a delegate with the wrong property.
     */
    public static final KProperty<Object>[] PROPERTIES;

    static {
        // The size of 7 has to match the number of delegate properties declared below.
        KProperty[] properties = new KProperty[7];
        PropertyReference1Impl focusAngleProperty = new PropertyReference1Impl(FocusSettings.class, "focusAngle", "getFocusAngle()F", 0);
        ReflectionFactory factory = new ReflectionFactory();
        properties[0] = focusAngleProperty;
        properties[1] = d_2.e(FocusSettings.class, "focusX", "getFocusX()D", 0, factory);
        properties[2] = d_2.e(FocusSettings.class, "focusY", "getFocusY()D", 0, factory);
        properties[3] = d_2.e(FocusSettings.class, "focusInnerRadiusValue", "getFocusInnerRadiusValue()D", 0, factory);
        properties[4] = d_2.e(FocusSettings.class, "focusOuterRadiusValue", "getFocusOuterRadiusValue()D", 0, factory);
        properties[5] = d_2.e(FocusSettings.class, "intensity", "getIntensity()F", 0, factory);
        properties[6] = d_2.e(FocusSettings.class, "focusMode",
                "getFocusMode()Lly/img/android/pesdk/backend/model/state/FocusSettings$MODE;", 0, factory);
        PROPERTIES = properties;
    }

    /**
     * Lower bound applied by getFocusInnerRadiusValue, so the returned inner radius never drops to
     * zero or below.
     */
    public static final double MIN_RADIUS = 0.01;

    /**
     * Modes to configure the focus/blur area
     */
    public enum MODE {
        /**
         * No blur
         */
        NO_FOCUS,
        /**
         * radial blur
         */
        RADIAL,
        /**
         * "Mirrored" blur
         * ###|######|###
         */
        MIRRORED,
        /**
         * Linear blur
         * ####|#################
         */
        LINEAR,
        /**
         * Gaussian blur
         * ## | ======= | ##
         */
        GAUSSIAN
    }

    /**
     * These defaults (angle 0, center 0.5/0.5, inner 0.25, outer 0.5, intensity 0.5, mode
     * NO_FOCUS) are repeated in applyDefaults, so changing one without the other makes a reset
     * differ from a fresh instance.
     */
    public final ImglySettings.DelegateProperty focusAngleSetting = new ImglySettings.DelegateProperty<>(0.0F, Float.class,
            RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    public final ImglySettings.DelegateProperty focusXSetting = new ImglySettings.DelegateProperty<>(0.5, Double.class,
            RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    public final ImglySettings.DelegateProperty focusYSetting = new ImglySettings.DelegateProperty<>(0.5, Double.class,
            RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    public final ImglySettings.DelegateProperty innerRadiusSetting = new ImglySettings.DelegateProperty<>(0.25, Double.class,
            RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    public final ImglySettings.DelegateProperty outerRadiusSetting = new ImglySettings.DelegateProperty<>(0.5, Double.class,
            RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    /**
     * Intensity and mode are the only properties declared with a name string; the geometry
     * properties use an empty array and are announced by the explicit dispatches in
     * setFocusParameters.
     */
    public final ImglySettings.DelegateProperty intensitySetting = new ImglySettings.DelegateProperty<>(0.5F, Float.class,
            RevertStrategy.PRIMITIVE, true, new String[]{"FocusSettings.INTENSITY"}, null, null, null, null, null);
    public final ImglySettings.DelegateProperty modeSetting = new ImglySettings.DelegateProperty<>(MODE.NO_FOCUS, MODE.class,
            RevertStrategy.PRIMITIVE, true, new String[]{"FocusSettings.MODE"}, null, null, null, null, null);


    /**
     * Creates a new FocusSettings empty Instance
     */
    public FocusSettings() {
        super();
    }

    /**
     * Creates a new FocusSettings from a Parcel
     *
     * @param parcel The Parcel to extract the FocusSettings from
     */
    public FocusSettings(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<FocusSettings> CREATOR =
            new Parcelable.Creator<FocusSettings>() {
                /**
                 * create {@link FocusSettings} instance from parcel.
                 *
                 * @param source the input parcel, what create the object from.
                 * @return instance of {@link FocusSettings}
                 */
                public final FocusSettings createFromParcel(final Parcel source) {
                    return new FocusSettings(source);
                }

                /**
                 * An array of {@link FocusSettings} instance.
                 *
                 * @param size size of array as integer
                 * @return return an array of {@link FocusSettings}
                 */
                public final FocusSettings[] newArray(final int size) {
                    return new FocusSettings[size];
                }
            };

    /**
     * Resets all focus values to their defaults, if the focus feature is enabled.
     */
    @Override
    public final void applyDefaults() {
        // When the FOCUS feature is not allowed, nothing is reset and the current values stay as
        // they are.
        if (isEditable()) {
            focusXSetting.setValue(this, PROPERTIES[1], 0.5);
            focusYSetting.setValue(this, PROPERTIES[2], 0.5);
            // Mode and intensity go through their public setters, while the geometry values are
            // written directly to their delegates.
            setFocusMode(MODE.NO_FOCUS);
            setIntensity(0.5F);
            focusAngleSetting.setValue(this, PROPERTIES[0], 0.0F);
            innerRadiusSetting.setValue(this, PROPERTIES[3], 0.25);
            outerRadiusSetting.setValue(this, PROPERTIES[4], 0.5);
        }
    }

    @Override
    public final boolean isEditable() {
        return isActionAllowed(Feature.FOCUS);
    }

    /**
     * Creates a new InteractiveLayer with configured rendering instances
     *
     * @return a then at this moment not attached new InteractiveLayer object
     */
    @Override
    public final InteractiveLayer createLayer() {
        Object supportedModes = FocusOverlay.supportedModes;
        StateHandler stateHandler = getSettings2();
        // The overlay is built from the state handler this settings object is attached to, not
        // from this instance.
        return new FocusOverlay(stateHandler);
    }

    @Override
    public final String getToolId() {
        // Returning null means no tool id is tied to this layer.
        return null;
    }

    @Override
    public final boolean isAlwaysVisible() {
        // The layer reports itself as always visible regardless of mode.
        return true;
    }

    @Override
    public final Integer getDefaultPriority() {
        return 0;
    }

    public final float getFocusAngle() {
        return ((Number) focusAngleSetting.getValue(this, PROPERTIES[0])).floatValue();
    }

    public final double getFocusX() {
        return ((Number) focusXSetting.getValue(this, PROPERTIES[1])).doubleValue();
    }

    public final double getFocusY() {
        return ((Number) focusYSetting.getValue(this, PROPERTIES[2])).doubleValue();
    }

    public final double getFocusInnerRadiusValue() {
        double minimum = MIN_RADIUS;
        // Example: a stored inner radius of 2.0 is returned as 1.5, and a stored 0 as 0.01.
        double maximum = 1.5;
        Object value = innerRadiusSetting.getValue(this, PROPERTIES[3]);
        return MathUtils.clamp(((Number) value).doubleValue(), minimum, maximum);
    }

    public final double getFocusOuterRadiusValue() {
        // The lower bound keeps the outer radius outside the inner one by a gap that grows with
        // intensity. Example: inner 0.25 and intensity 0.5 give a minimum of 0.25 + 0.025 = 0.275,
        // so a stored 0.2 is returned as 0.275; anything above 2.5 is returned as 2.5.
        double value = MathUtils.clamp(((Number) outerRadiusSetting.getValue(this, PROPERTIES[4])).doubleValue(),
                getFocusInnerRadiusValue() + getIntensity() / 20,
                2.5);
        return value;
    }

    public final float getIntensity() {
        return ((Number) intensitySetting.getValue(this, PROPERTIES[5])).floatValue();
    }

    public final MODE getFocusMode() {
        return (MODE) modeSetting.getValue(this, PROPERTIES[6]);
    }

    public final void setFocusMode(MODE mode) {
        modeSetting.setValue(this, PROPERTIES[6], mode);
    }

    /**
     * Sets a new intensity value.
     * 0 no blur at all.
     * 1.0 full blur size
     *
     * @param intensity fraction between 0 to 1 of the intensity of the simulated focus effect
     */
    public final void setIntensity(float intensity) {
        // The value is stored as given; besides the delegate itself, it is read in the
        // outer-radius minimum.
        intensitySetting.setValue(this, PROPERTIES[5], intensity);
    }

    public final FocusSettings setFocusParameters(double focusX,
                                                  double focusY,
                                                  float angle,
                                                  double innerRadius,
                                                  double outerRadius) {
        // None of these values is clamped here; the radius getters apply their limits on read.
        focusXSetting.setValue(this, PROPERTIES[1], focusX);
        focusYSetting.setValue(this, PROPERTIES[2], focusY);
        focusAngleSetting.setValue(this, PROPERTIES[0], angle);
        innerRadiusSetting.setValue(this, PROPERTIES[3], innerRadius);
        outerRadiusSetting.setValue(this, PROPERTIES[4], outerRadius);

        // Both events are sent only after all five values are written, so listeners see a
        // complete, consistent set of parameters.
        dispatchEvent("FocusSettings.POSITION", false);
        dispatchEvent("FocusSettings.GRADIENT_RADIUS", false);

        // Returning this lets calls be chained.
        return this;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
