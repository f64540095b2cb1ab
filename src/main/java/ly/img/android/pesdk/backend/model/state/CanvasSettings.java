/*
 * Holds two boolean canvas options, moving sprites without a selection (default false) and
 * auto-selecting sprites (default true), as parcelable delegate properties. Only autoSelectSprites
 * has a getter here, reading PROPERTIES[1].
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import java.util.Objects;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.ReflectionFactory;

import kotlin.reflect.KProperty;

public class CanvasSettings
extends ImglySettings {
    public static final KProperty<Object>[] PROPERTIES;
    public static final Parcelable.Creator<CanvasSettings> CREATOR;
    public final ImglySettings.DelegateProperty moveSpritesWithoutSelectionProperty;
    public final ImglySettings.DelegateProperty autoSelectSpritesProperty;

    public CanvasSettings() {
        // Passes a null Parcel, so the delegates are built only in the parcel constructor.
        this(null);
    }

    public CanvasSettings(Parcel parcel) {
        super(parcel);
        // Both delegates use RevertStrategy.PRIMITIVE and an empty name array; slot 0 of
        // PROPERTIES belongs to this one and slot 1 to autoSelectSprites.
        this.moveSpritesWithoutSelectionProperty = new ImglySettings.DelegateProperty<>(Boolean.FALSE, Boolean.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        this.autoSelectSpritesProperty = new ImglySettings.DelegateProperty<>(Boolean.TRUE, Boolean.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    }

    public final boolean isAutoSelectSprites() {
        // Unboxes the Boolean stored by the delegate; true unless it has been changed.
        return (Boolean)this.autoSelectSpritesProperty.getValue(this, PROPERTIES[1]);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    static {
        // property references handed to the settings delegates
        KProperty[] properties = new KProperty[2];
        MutablePropertyReference1Impl moveSpritesReference = new MutablePropertyReference1Impl(CanvasSettings.class, "moveSpritesWithoutSelection", "getMoveSpritesWithoutSelection()Z", 0);
        ReflectionFactory factory = new ReflectionFactory();
        Objects.requireNonNull(factory);
        properties[0] = moveSpritesReference;
        // Slot 1 comes from d_2.e with the class, name and getter signature; this order must match
        // the indices the accessors use.
        properties[1] = d_2.e(CanvasSettings.class, "autoSelectSprites", "getAutoSelectSprites()Z", 0, factory);
        PROPERTIES = properties;
        // Parcel-based re-creation goes through the Parcel constructor; newArray returns an array
        // of n null slots.
        CREATOR = new Parcelable.Creator<CanvasSettings>(){

            @Override
            public CanvasSettings createFromParcel(Parcel parcel) {
                return new CanvasSettings(parcel);
            }

            @Override
            public CanvasSettings[] newArray(int n) {
                return new CanvasSettings[n];
            }
        };
    }

}
