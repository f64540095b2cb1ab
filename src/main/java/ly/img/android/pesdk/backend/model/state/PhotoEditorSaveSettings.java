/*
 * Adds the EXIF handling mode and the JPEG quality to the output settings inherited from
 * SaveSettings. Both values live in ImglySettings delegates with RevertStrategy.NONE, and
 * properties5 supplies the Kotlin property references that identify them. CREATOR rebuilds an
 * instance from a Parcel through the parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import exif.DefaultExif;
import exif.BaseExif;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * Settings for the photo editor save/export process.
 */
public class PhotoEditorSaveSettings extends SaveSettings {
    /**
     * Index 0 is exifMode and index 1 is jpegQuality. This array is separate from the properties4
     * array inherited from SaveSettings.
     */
    public static final KProperty<Object>[] properties5;

    /**
     * {@link android.os.Parcelable.Creator}
     */
    public static final Parcelable.Creator<PhotoEditorSaveSettings> CREATOR = new Parcelable.Creator<PhotoEditorSaveSettings>() {
        @Override
        public PhotoEditorSaveSettings createFromParcel(Parcel source) {
            return new PhotoEditorSaveSettings(source);
        }

        @Override
        public PhotoEditorSaveSettings[] newArray(int size) {
            return new PhotoEditorSaveSettings[size];
        }
    };

    static {
        properties5 =
          new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(PhotoEditorSaveSettings.class, "exifMode", "getExifMode()Lly/img/android/pesdk/backend/exif/modes/ExifMode;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(PhotoEditorSaveSettings.class, "jpegQuality", "getJpegQuality()I", 0))
          };
    }

    public final ImglySettings.DelegateProperty exifMode;
    public final ImglySettings.DelegateProperty jpegQuality;

    public PhotoEditorSaveSettings() {
        this(null);
    }

    /**
     * Create a SaveSettings Object to store the PhotoEditors save settings.
     *
     * @param parcel for the parcelable constructor
     */
    public PhotoEditorSaveSettings(Parcel parcel) {
        super(parcel);

        // Each instance creates its own DefaultExif as the default value, and the empty array
        // means no event name is attached.
        exifMode = new ImglySettings.DelegateProperty<>(new DefaultExif(), BaseExif.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
        // The quality defaults to 80 as an Integer, and changes carry the name
        // AbstractSaveSettings.JPEG_QUALITY.
        jpegQuality = new ImglySettings.DelegateProperty<>(80, Integer.class, RevertStrategy.NONE, true, new String[]{"AbstractSaveSettings.JPEG_QUALITY"}, null, null, null, null, null);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Cloning is left to the superclass.
        return super.clone();
    }
}
