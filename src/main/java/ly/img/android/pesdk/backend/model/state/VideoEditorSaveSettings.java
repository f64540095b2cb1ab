/*
 * Export settings for video, extending SaveSettings with seven values: bit rate, bits per pixel,
 * export size, I-frame interval, two boolean flags and export frame rate. Each value sits in an
 * ImglySettings.DelegateProperty that holds its default, and a getter reads it by passing itself
 * and the matching entry of the static delegatedProperties array. Instances are rebuilt from an
 * Android Parcel through CREATOR and the Parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import app.state.ImageSize;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;

import kotlin.reflect.KProperty;

public class VideoEditorSaveSettings extends SaveSettings {
    public final ImglySettings.DelegateProperty bitRate;
    public final ImglySettings.DelegateProperty bitsPerPixel;
    public final ImglySettings.DelegateProperty exportSize;
    public final ImglySettings.DelegateProperty iFrameIntervalInSeconds;
    public final ImglySettings.DelegateProperty allowFastTrim;
    public final ImglySettings.DelegateProperty allowOrientationMatrixMetadata;
    public final ImglySettings.DelegateProperty exportFrameRate;
    /**
     * Getters use fixed indices into this array, so its order must stay in step: entry 2 is
     * exportSize and entry 6 is exportFrameRate, and a reorder would hand a property another one's
     * metadata. exportFrameRate alone is registered as a read-only reference.
     */
    public static final KProperty<Object>[] delegatedProperties = new KProperty[]{new MutablePropertyReference1Impl(VideoEditorSaveSettings.class, "bitRate", "getBitRate()I", 0), new MutablePropertyReference1Impl(VideoEditorSaveSettings.class, "bitsPerPixel", "getBitsPerPixel()Ljava/lang/Float;", 0), new MutablePropertyReference1Impl(VideoEditorSaveSettings.class, "exportSize", "getExportSize()Lly/img/android/pesdk/backend/model/ImageSize;", 0), new MutablePropertyReference1Impl(VideoEditorSaveSettings.class, "iFrameIntervalInSeconds", "getIFrameIntervalInSeconds()I", 0), new MutablePropertyReference1Impl(VideoEditorSaveSettings.class, "allowFastTrim", "getAllowFastTrim()Z", 0), new MutablePropertyReference1Impl(VideoEditorSaveSettings.class, "allowOrientationMatrixMetadata", "getAllowOrientationMatrixMetadata()Z", 0), new PropertyReference1Impl(VideoEditorSaveSettings.class, "exportFrameRate", "getExportFrameRate()I", 0)};
    /**
     * Shared default for exportSize, used each time the constructor builds that property.
     */
    public static final ImageSize defaultPreset = ImageSize.DEFAULT;
    /**
     * Unparcelling goes through the Parcel constructor, so restored objects get the same property
     * setup as new ones.
     */
    public static final Parcelable.Creator<VideoEditorSaveSettings> CREATOR = new Parcelable.Creator<VideoEditorSaveSettings>() {
        @Override
        public final VideoEditorSaveSettings createFromParcel(Parcel source) {
            return new VideoEditorSaveSettings(source);
        }

        @Override
        public final VideoEditorSaveSettings[] newArray(int size) {
            return new VideoEditorSaveSettings[size];
        }
    };

    /**
     * Delegates with a null parcel, so both creation paths share one constructor.
     */
    public VideoEditorSaveSettings() {
        this(null);
    }

    public VideoEditorSaveSettings(Parcel parcel) {
        // super(parcel) must come first in Java, so the delegate fields below are still unset
        // while the superclass constructor runs.
        super(parcel);
        // Defaults are bit rate -1, bits per pixel null, export size defaultPreset, I-frame
        // interval 2 seconds, both flags false and frame rate -1; all use RevertStrategy.NONE and
        // an empty name list.
        this.bitRate = new ImglySettings.DelegateProperty(-1, Integer.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
        this.bitsPerPixel = new ImglySettings.DelegateProperty(null, Float.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
        this.exportSize = new ImglySettings.DelegateProperty(defaultPreset, ImageSize.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
        this.iFrameIntervalInSeconds = new ImglySettings.DelegateProperty(2, Integer.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
        // One Boolean.FALSE instance serves as the default for both flags.
        Boolean bool = Boolean.FALSE;
        this.allowFastTrim = new ImglySettings.DelegateProperty(bool, Boolean.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
        this.allowOrientationMatrixMetadata = new ImglySettings.DelegateProperty(bool, Boolean.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
        this.exportFrameRate = new ImglySettings.DelegateProperty(-1, Integer.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
    }

    /**
     * The int and boolean getters unbox, so a null held by their property would throw
     * NullPointerException; getBitsPerPixel keeps the boxed Float, letting its null default
     * through.
     */
    public final int getBitRate() {
        return (Integer) this.bitRate.getValue(this, delegatedProperties[0]);
    }

    public final Float getBitsPerPixel() {
        return (Float) this.bitsPerPixel.getValue(this, delegatedProperties[1]);
    }

    public final int getIFrameIntervalInSeconds() {
        return (Integer) this.iFrameIntervalInSeconds.getValue(this, delegatedProperties[3]);
    }

    public final boolean getAllowFastTrim() {
        return (Boolean) this.allowFastTrim.getValue(this, delegatedProperties[4]);
    }

    public final boolean getAllowOrientationMatrixMetadata() {
        return (Boolean) this.allowOrientationMatrixMetadata.getValue(this, delegatedProperties[5]);
    }

    public final int getExportFrameRate() {
        return (Integer) this.exportFrameRate.getValue(this, delegatedProperties[6]);
    }

    public final ImageSize getExportSize() {
        return (ImageSize) this.exportSize.getValue(this, delegatedProperties[2]);
    }

    /**
     * Copying is left to the superclass; final keeps subclasses from overriding it.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
