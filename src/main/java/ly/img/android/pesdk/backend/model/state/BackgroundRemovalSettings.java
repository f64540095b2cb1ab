/*
 * Holds a single boolean switch, removeBackground, on a settings object that can be written to and
 * rebuilt from an Android Parcel. The value lives in a delegate property that the accessors reach
 * through the matching slot of PROPERTIES, and onInit sets it back to false.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public class BackgroundRemovalSettings
extends ImglySettings {
    public static final KProperty<Object>[] PROPERTIES;
    public static final Parcelable.Creator<BackgroundRemovalSettings> CREATOR;
    /**
     * Starts false with RevertStrategy.PRIMITIVE; as a field initializer it runs in both
     * constructors, so the parcel path gets the same delegate.
     */
    public final ImglySettings.DelegateProperty removeBackgroundProperty = new ImglySettings.DelegateProperty<>(Boolean.FALSE, Boolean.class, RevertStrategy.PRIMITIVE, true, new String[]{"BackgroundRemovalSettings.REMOVE_BACKGROUND"}, null, null, null, null, null);

    /**
     * Passes a null Parcel to the other constructor, so both ways of building share one
     * super(parcel) call.
     */
    public BackgroundRemovalSettings() {
        this(null);
    }

    public BackgroundRemovalSettings(Parcel parcel) {
        super(parcel);
    }

    /**
     * Unboxes the Boolean held by the delegate; PROPERTIES[0] must stay the removeBackground
     * reference built in the static block.
     */
    public final boolean isRemoveBackground() {
        return (Boolean)this.removeBackgroundProperty.getValue(this, PROPERTIES[0]);
    }

    @Override
    public final void onInit() {
        this.setRemoveBackground(false);
    }

    public final void setRemoveBackground(boolean bl) {
        this.removeBackgroundProperty.setValue(this, PROPERTIES[0], bl);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    static {
        // property references handed to the settings delegates
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl removeBackgroundReference = new MutablePropertyReference1Impl(BackgroundRemovalSettings.class, "removeBackground", "getRemoveBackground()Z", 0);
        // The result of Reflection.mutableProperty1 is dropped; the array stores the reference
        // created above.
        Reflection.mutableProperty1(removeBackgroundReference);
        properties[0] = removeBackgroundReference;
        PROPERTIES = properties;
        CREATOR = new Parcelable.Creator<BackgroundRemovalSettings>(){

            @Override
            public BackgroundRemovalSettings createFromParcel(Parcel parcel) {
                return new BackgroundRemovalSettings(parcel);
            }

            @Override
            public BackgroundRemovalSettings[] newArray(int n) {
                return new BackgroundRemovalSettings[n];
            }
        };
    }

}
