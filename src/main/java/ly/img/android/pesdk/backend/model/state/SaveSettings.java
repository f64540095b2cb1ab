/*
 * Base class for export configuration. The output folder, file name, target Uri, output mode,
 * export format and output type each sit in an ImglySettings delegate created in the parcel
 * constructor with RevertStrategy.NONE. The static properties4 array holds the matching Kotlin
 * property references, and accessors pass an entry by index, as getOutputLocation does with index
 * 5. The static Defaults holder, locale and tag replacer are shared by every instance of every
 * subclass. isTracking is fixed to false for all save settings.
 */
package ly.img.android.pesdk.backend.model.state;

import android.net.Uri;
import android.os.Parcel;

import ly.img.android.pesdk.backend.model.constant.ExportFormat;
import ly.img.android.pesdk.backend.model.constant.OutputMode;
import ly.img.android.pesdk.backend.model.constant.OutputType;

import java.util.Locale;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * Settings for the editor save/export process.
 */
public abstract class SaveSettings extends ImglySettings {

    /**
     * The index order is 0 outputFolder, 1 outputName, 2 outputUri, 3 outputMode, 4 exportFormat
     * and 5 outputTypeValue. This differs from the field declaration order, so rely on the array
     * when picking an index.
     */
    public static final KProperty<Object>[] properties4;
    public static final Defaults DEFAULTS;
    /**
     * This field is static and reassignable, so a new value affects every instance in the process.
     * It starts as Locale.US.
     */
    public static Locale locale;
    /**
     * It starts as the TagReplacer singleton and is static and reassignable like locale.
     */
    public static TagReplacer tagReplacer;

    static {
        properties4 =
          new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(SaveSettings.class, "outputFolder", "getOutputFolder()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(SaveSettings.class, "outputName", "getOutputName()Ljava/lang/String;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(SaveSettings.class, "outputUri", "getOutputUri()Landroid/net/Uri;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(SaveSettings.class, "outputMode", "getOutputMode()Lly/img/android/pesdk/backend/model/constant/OutputMode;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(SaveSettings.class, "exportFormat", "getExportFormat()Lly/img/android/pesdk/backend/model/constant/ExportFormat;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(SaveSettings.class, "outputTypeValue", "getOutputTypeValue()Lly/img/android/pesdk/backend/model/constant/OutputType;", 0))
          };
        DEFAULTS = new Defaults();
        locale = Locale.US;
        tagReplacer = TagReplacer.INSTANCE;
    }

    public final ImglySettings.DelegateProperty outputFolder;
    public final ImglySettings.DelegateProperty outputName;
    public final ImglySettings.DelegateProperty outputMode;

    public final ImglySettings.DelegateProperty outputUri;
    public final ImglySettings.DelegateProperty exportFormat;
    public final ImglySettings.DelegateProperty outputTypeValue;

    /**
     * Create a SaveSettings Object to store the Editors save settings.
     */
    public SaveSettings() {
        this(null);
    }

    /**
     * Create a SaveSettings Object to store the Editors save settings.
     *
     * @param parcel for the parcelable constructor
     */
    public SaveSettings(Parcel parcel) {
        super(parcel);

        // The folder and the name both start as null and carry no event name.
        outputFolder = new ImglySettings.DelegateProperty<>(null, String.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
        outputName = new ImglySettings.DelegateProperty<>(null, String.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);

        // Of the six output values, only outputUri carries an event name,
        // AbstractSaveSettings.OUTPUT_URI.
        outputUri = new ImglySettings.DelegateProperty<>(null, Uri.class, RevertStrategy.NONE, true, new String[]{"AbstractSaveSettings.OUTPUT_URI"}, null, null, null, null, null);

        // The output mode defaults to OutputMode.EXPORT_ALWAYS, and the next line defaults the
        // export format to ExportFormat.AUTO.
        outputMode = new ImglySettings.DelegateProperty<>(OutputMode.EXPORT_ALWAYS, OutputMode.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
        exportFormat = new ImglySettings.DelegateProperty<>(ExportFormat.AUTO, ExportFormat.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);

        // The output type defaults to OutputType.TEMP, and getOutputLocation reads it back.
        outputTypeValue = new ImglySettings.DelegateProperty<>(OutputType.TEMP, OutputType.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);

    }

    @Override
    public final boolean isTracking() {
        // The method is final, so no subclass can turn tracking on.
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public final OutputType getOutputLocation() {
        // The value is read through property index 5 and cast to OutputType.
        return (OutputType) outputTypeValue.getValue(this, properties4[5]);
    }

    /**
     * Defaults is an empty holder, and DEFAULTS is the only instance of it created here.
     */
    public static final class Defaults {

    }
}
