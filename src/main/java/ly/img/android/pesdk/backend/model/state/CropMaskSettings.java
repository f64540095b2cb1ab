/*
 * Settings model for a crop mask with one Kotlin-delegated integer property, radius, made
 * parcelable through CREATOR and the parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public class CropMaskSettings extends ImglySettings {
    public static final KProperty<Object>[] $$delegatedProperties;
    public static final Parcelable.Creator<CropMaskSettings> CREATOR;
    static {
        KProperty[] propertyArr = new KProperty[1];
        // Reference for the mutable property radius with JVM getter signature getRadius()I, an
        // int-returning getter, stored at index 0 of $$delegatedProperties.
        MutablePropertyReference1Impl radiusProperty = new MutablePropertyReference1Impl(CropMaskSettings.class, "radius", "getRadius()I", 0);
        Reflection.mutableProperty1(radiusProperty);
        propertyArr[0] = radiusProperty;
        $$delegatedProperties = propertyArr;
        CREATOR = new Parcelable.Creator<CropMaskSettings>() {
            @Override
            public CropMaskSettings createFromParcel(Parcel source) {
                // A null parcel fails here with an exception naming the parameter source, before
                // any object is built.
                Intrinsics.checkNotNullParameter(source, "source");
                return new CropMaskSettings(source);
            }

            @Override
            public CropMaskSettings[] newArray(int size) {
                return new CropMaskSettings[size];
            }
        };
    }

    public CropMaskSettings(Parcel parcel) {
        super(parcel);
        // Delegate with default value 0, type Integer, the PRIMITIVE revert strategy and the event
        // name CropMaskSettings.RADIUS.
        new ImglySettings.DelegateProperty<>(0, Integer.class, RevertStrategy.PRIMITIVE, true, new String[]{"CropMaskSettings.RADIUS"}, null, null, null, null, null);
    }

    public CropMaskSettings() {
        // Passes a null parcel to the parcel constructor, so the superclass receives null whenever
        // no parcel exists.
        this(null);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
