/*
 * Holds the Giphy settings model as five delegated properties with defaults: no API key, rating
 * "g", the device language, a cell ratio of 1.0 and 5 columns. It is Parcelable through CREATOR.
 * Both constructors create the same delegates after passing the parcel, which may be null, to
 * ImglySettings.
 */
package ly.img.android.pesdk.giphy.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import java.util.Locale;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.ReflectionFactory;

import kotlin.reflect.KProperty;

public final class GiphySettings extends ImglySettings {
    /**
     * Property references for the five delegates, listed in the same order as the delegate fields
     * below.
     */
    public static final KProperty<Object>[] $$delegatedProperties;

    static {
        $$delegatedProperties = new KProperty[]{
                new MutablePropertyReference1Impl(GiphySettings.class, "apiKey", "getApiKey()Ljava/lang/String;", 0),
                d_2.e(
                        GiphySettings.class,
                        "rating",
                        "getRating()Ljava/lang/String;",
                        0,
                        new ReflectionFactory()
                ),
                d_2.e(
                        GiphySettings.class,
                        "language",
                        "getLanguage()Ljava/lang/String;",
                        0,
                        new ReflectionFactory()
                ),
                d_2.e(
                        GiphySettings.class,
                        "internalGridCellRatio",
                        "getInternalGridCellRatio()F",
                        0,
                        new ReflectionFactory()
                ),
                d_2.e(
                        GiphySettings.class,
                        "internalGridColumnCount",
                        "getInternalGridColumnCount()I",
                        0,
                        new ReflectionFactory()
                )
        };
    }

    /**
     * createFromParcel throws on a null parcel; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<GiphySettings> CREATOR = new Parcelable.Creator<GiphySettings>() {
        @Override // android.os.Parcelable.Creator
        public GiphySettings createFromParcel(Parcel parcel) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                    parcel,
                    "source"
            );
            return new GiphySettings(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public GiphySettings[] newArray(int size) {
            return new GiphySettings[size];
        }
    };

    public final ImglySettings.DelegateProperty apiKey;
    public final ImglySettings.DelegateProperty rating;
    public final ImglySettings.DelegateProperty language;
    public final ImglySettings.DelegateProperty internalGridCellRatio;
    public final ImglySettings.DelegateProperty internalGridColumnCount;

    /**
     * A null parcel goes to the superclass; the delegates still get their normal defaults below.
     */
    public GiphySettings() {
        this(null);
    }

    public GiphySettings(Parcel parcel) {
        super(parcel);
        // The API key starts as null, so none is set until one is assigned.
        apiKey = new ImglySettings.DelegateProperty<>(null, String.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        rating = new ImglySettings.DelegateProperty<>("g", String.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        // Read from Locale.getDefault() each time an instance is built, so it follows the device
        // locale at that moment, for example "en".
        language = new ImglySettings.DelegateProperty<>(Locale.getDefault().getLanguage(), String.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        internalGridCellRatio = new ImglySettings.DelegateProperty<>(Float.valueOf(1.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        // The 5 is boxed to Integer to match the declared Integer.class type.
        internalGridColumnCount = new ImglySettings.DelegateProperty<>(5, Integer.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    }

    /**
     * Declared to throw CloneNotSupportedException; all copying is left to ImglySettings.
     */
    @Override // ly.img.android.pesdk.backend.model.state.manager.ImglySettings
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
