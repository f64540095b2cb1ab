/*
 * Settings for a watermark overlay: the image, its size and inset as fractions, and the corner it
 * is aligned to. Each value sits in a DelegateProperty with a default, RevertStrategy.PRIMITIVE
 * and one name, and each getter reads it through the matching fixed-index entry of
 * delegatedProperties. CREATOR and the Parcel constructor restore instances from an Android
 * Parcel.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.ReflectionFactory;

import kotlin.reflect.KProperty;

public class WatermarkSettings extends ImglySettings {
    public final DelegateProperty image;
    public final DelegateProperty sizeValue;
    public final DelegateProperty insetValue;
    public final DelegateProperty alignment;
    /**
     * Order must match the getters' indices: image 0, size 1, inset 2, alignment 3; the last three
     * entries are built through d_2.e with a ReflectionFactory.
     */
    public static final KProperty<Object>[] delegatedProperties = new KProperty[]{new MutablePropertyReference1Impl(WatermarkSettings.class, "image", "getImage()Lly/img/android/pesdk/backend/decoder/ImageSource;", 0), d_2.e(WatermarkSettings.class, "sizeValue", "getSizeValue()F", 0, new ReflectionFactory()), d_2.e(WatermarkSettings.class, "insetValue", "getInsetValue()F", 0, new ReflectionFactory()), d_2.e(WatermarkSettings.class, "alignment", "getAlignment()" + "Lly/img/android/pesdk/backend/model/state/WatermarkSettings$Alignment;", 0, new ReflectionFactory())};
    public static final Parcelable.Creator<WatermarkSettings> CREATOR = new Parcelable.Creator<WatermarkSettings>() {
        @Override
        public final WatermarkSettings createFromParcel(Parcel source) {
            return new WatermarkSettings(source);
        }

        @Override
        public final WatermarkSettings[] newArray(int size) {
            return new WatermarkSettings[size];
        }
    };

    public WatermarkSettings() {
        // Delegates with a null parcel, so both creation paths share the property setup.
        this(null);
    }

    public WatermarkSettings(Parcel parcel) {
        // The superclass constructor runs before these properties exist.
        super(parcel);
        // Each property carries one name such as WatermarkSettings.IMAGE, where
        // VideoEditorSaveSettings passes empty lists.
        this.image = new DelegateProperty(null, ImageSource.class, RevertStrategy.PRIMITIVE, true, new String[]{"WatermarkSettings.IMAGE"}, null, null, null, null, null);
        // Defaults of 0.2 and 0.05 mean that on a 1000-pixel shorter side the watermark is 200
        // wide and sits 50 from the edges.
        Float valueOf = Float.valueOf(0.2f);
        this.sizeValue = new DelegateProperty(valueOf, Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"WatermarkSettings.SIZE"}, null, null, null, null, null);
        Float valueOf2 = Float.valueOf(0.05f);
        this.insetValue = new DelegateProperty(valueOf2, Float.class, RevertStrategy.PRIMITIVE, true, new String[]{"WatermarkSettings.INSET"}, null, null, null, null, null);
        // TOP_RIGHT is the starting alignment.
        this.alignment = new DelegateProperty(Alignment.TOP_RIGHT, Alignment.class, RevertStrategy.PRIMITIVE, true, new String[]{"WatermarkSettings.ALIGNMENT"}, null, null, null, null, null);
    }

    /** The watermark image; null draws no watermark. */
    public final ImageSource getImage() {
        return (ImageSource) image.getValue(this, delegatedProperties[0]);
    }

    /** The watermark's width as a part of the shorter image side. */
    public final float getSizeValue() {
        // Unboxes the stored Float, so a null value would throw NullPointerException.
        return (Float) sizeValue.getValue(this, delegatedProperties[1]);
    }

    /** The distance to the image edges as a part of the shorter image side. */
    public final float getInsetValue() {
        return (Float) insetValue.getValue(this, delegatedProperties[2]);
    }

    public final Alignment getAlignment() {
        return (Alignment) alignment.getValue(this, delegatedProperties[3]);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public enum Alignment {
        CENTER,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }
}
