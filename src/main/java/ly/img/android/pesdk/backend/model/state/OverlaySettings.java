/*
 * Holds the overlay layer's three editable values (the overlay sticker, its blend mode and its
 * intensity), each kept in an ImglySettings delegate that is read and written through the matching
 * Kotlin property reference in the static properties array. The getters and setters pass that
 * reference so the delegate can tell which property it serves. applyDefaults changes the values
 * only when isEditable reports the overlay feature as allowed. createLayer hands this object,
 * together with the settings handler, to a new OverlayRenderer. CREATOR rebuilds an instance from
 * a Parcel through the parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.sticker.OverlaySticker;

import blend.BlendMode;

import app.license.Feature;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import layer.InteractiveLayer;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import app.layer.render.OverlayRenderer;

/**
 * Settings of the overlay layer.
 */
public class OverlaySettings extends AbsLayerSettings {

    /**
     * The order is fixed: index 0 is overlayAsset, 1 is blendMode and 2 is overlayIntensity. Every
     * getter and setter below picks its entry by position, so reordering the entries pairs a
     * delegate with the wrong property.
     */
    public static final KProperty<Object>[] properties;

    public static final Parcelable.Creator<OverlaySettings> CREATOR = new Parcelable.Creator<OverlaySettings>() {
        @Override
        public OverlaySettings createFromParcel(Parcel source) {
            return new OverlaySettings(source);
        }

        @Override
        public OverlaySettings[] newArray(int size) {
            return new OverlaySettings[size];
        }
    };

    public final ImglySettings.DelegateProperty overlayAsset;
    public final ImglySettings.DelegateProperty blendMode;
    public final ImglySettings.DelegateProperty overlayIntensity;

    static {
        properties =
          new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(OverlaySettings.class, "overlayAsset", "getOverlayAsset()Lly/img/android/pesdk/backend/model/config/OverlayAsset;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(OverlaySettings.class, "blendMode", "getBlendMode()Lly/img/android/pesdk/backend/model/constant/BlendMode;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(OverlaySettings.class, "overlayIntensity", "getOverlayIntensity()F", 0))
          };
    }

    public OverlaySettings() {
        this(null);
    }

    /**
     * Both constructors end here, and the no-argument one passes a null parcel. The delegates are
     * assigned only after super(parcel) has returned.
     */
    public OverlaySettings(Parcel parcel) {
        super(parcel);

        // Starts as OverlaySticker.NONE with RevertStrategy.PRIMITIVE and carries the name
        // OverlaySettings.BACKDROP.
        overlayAsset = new ImglySettings.DelegateProperty<>(OverlaySticker.NONE, OverlaySticker.class, RevertStrategy.PRIMITIVE, true, new String[]{"OverlaySettings.BACKDROP"}, null, null, null, null, null);
        // Starts as BlendMode.NORMAL and carries the name OverlaySettings.BLEND_MODE.
        blendMode = new ImglySettings.DelegateProperty<>(BlendMode.NORMAL, BlendMode.class, RevertStrategy.PRIMITIVE, true, new String[]{"OverlaySettings.BLEND_MODE"}, null, null, null, null, null);
        // Starts at 0.5 as a Float and carries the name OverlaySettings.INTENSITY.
        overlayIntensity = new ImglySettings.DelegateProperty<>(0.5f, Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"OverlaySettings.INTENSITY"}, null, null, null, null, null);

    }

    /**
     * Resets intensity, blend mode and overlay asset if the overlay feature is enabled.
     */
    @Override
    public final void applyDefaults() {
        // When the feature is not allowed, the call leaves all three values as they are.
        if (isEditable()) {
            // This goes through the clamping setter, so the stored value is exactly 0.
            setOverlayIntensity(0);
            setBlendMode(BlendMode.NORMAL);
            setOverlayAsset(OverlaySticker.NONE);
        }
    }

    /**
     * Returns true if the overlay feature is allowed.
     *
     * @return true if the overlay is enabled.
     */
    @Override
    public final boolean isEditable() {
        // Editability is decided at each call by isActionAllowed for Feature.OVERLAY, not by a
        // stored flag.
        return isActionAllowed(Feature.OVERLAY);
    }

    @Override
    public final InteractiveLayer createLayer() {
        Object companion = OverlayRenderer.companion;
        // The renderer receives the settings handler from getSettings2 and this settings object.
        return new OverlayRenderer(getSettings2(), this);
    }

    public final String getOverlayPath() {
        return null;
    }

    @Override
    public final float getDefaultScale() {
        return 1f;
    }

    public final boolean isBlendable() {
        return true;
    }

    public final Integer getBlendFlags() {
        return 15;
    }

    public final BlendMode getBlendMode() {
        // The delegate returns an Object, which is cast to BlendMode using property index 1.
        return (BlendMode) blendMode.getValue(this, properties[1]);
    }

    public final void setBlendMode(BlendMode blendMode) {
        this.blendMode.setValue(this, properties[1], blendMode);
    }

    /**
     * Returns the opacity intensity in which the overlay will be applied on the input image.
     *
     * @return a value between [0.0, 1.0]
     */
    public final float getOverlayIntensity() {
        // The value is stored boxed, so it is read as a Number and unboxed with floatValue.
        return ((Number) (overlayIntensity.getValue(this, properties[2]))).floatValue();
    }

    /**
     * Set the opacity intensity in which the overlay will be applied on the input image.
     *
     * @param intensity a value between [0.0, 1.0], other values are clamped
     */
    public final void setOverlayIntensity(float intensity) {
        // The value is clamped before boxing: 1.7 is stored as 1.0 and -0.2 as 0.0. NaN fails both
        // comparisons and is stored unchanged.
        this.overlayIntensity.setValue(this, properties[2], Float.valueOf(intensity < 0 ? 0 : intensity > 1 ? 1 : intensity));
    }

    public final OverlaySticker getOverlayAsset() {
        // The delegate's value is cast to OverlaySticker using property index 0.
        return (OverlaySticker) overlayAsset.getValue(this, properties[0]);
    }

    public final void setOverlayAsset(OverlaySticker overlayAsset) {
        this.overlayAsset.setValue(this, properties[0], overlayAsset);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Cloning is left to the superclass, and this class adds no copying of its own.
        return super.clone();
    }
}
