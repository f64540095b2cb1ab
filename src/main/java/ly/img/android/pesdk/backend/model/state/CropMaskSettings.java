package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import c2.d_2;

import java.util.Objects;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import m9.m_2;
import m9.x_2;

import s9.j_2;

public class CropMaskSettings extends ImglySettings {
    public static final j_2<Object>[] $$delegatedProperties;
    public static final Parcelable.Creator<CropMaskSettings> CREATOR;
    static {
        j_2[] propertyArr = new j_2[1];
        // Registers one delegated property, "radius", at index 0 of $$delegatedProperties.
        m_2 radiusProperty = new m_2(CropMaskSettings.class, "radius", "getRadius()I", 0);
        Objects.requireNonNull(x_2.a);
        propertyArr[0] = radiusProperty;
        $$delegatedProperties = propertyArr;
        CREATOR = new Parcelable.Creator<CropMaskSettings>() {
            @Override
            public CropMaskSettings createFromParcel(Parcel source) {
                d_2.g(source, "source");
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
        // Declares the radius property: default 0, Integer type, reverted as a primitive, with
        // event name CropMaskSettings.RADIUS.
        new ImglySettings.SettingsProperty<>(0, Integer.class, RevertStrategy.PRIMITIVE, true, new String[]{"CropMaskSettings.RADIUS"}, null, null, null, null, null);
    }

    public CropMaskSettings() {
        // The Parcel-less constructor passes a null Parcel through to the Parcel constructor.
        this(null);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
