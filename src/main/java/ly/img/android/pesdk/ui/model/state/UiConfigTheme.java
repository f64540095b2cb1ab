/*
 * Keeps the style resource id of the UI theme in a single delegate property, read as an int
 * through getTheme2 and set by setTheme. Both constructors build that delegate with the same
 * arguments and a starting value of 0.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

/**
 * Holds the theme used by the SDK UI.
 */
public class UiConfigTheme extends ImglySettings
{
    /**
     * The default {@link android.os.Parcelable.Creator Creator} needed for Parcelable compatibility.
     */
    public final static Parcelable.Creator<UiConfigTheme> CREATOR = new Parcelable.Creator<UiConfigTheme>() {
        public UiConfigTheme createFromParcel(Parcel source) {
            return new UiConfigTheme(source);
        }

        public UiConfigTheme[] newArray(int size) {
            return new UiConfigTheme[size];
        }
    };
    /**
     * Holds the single property reference; getTheme2 and setTheme both pass index 0.
     */
    public static final KProperty<Object>[] PROPERTIES = new KProperty[]{new MutablePropertyReference1Impl(UiConfigTheme.class, "theme", "getTheme()I", 0)};
    public final ImglySettings.DelegateProperty theme;

    public final int getTheme2() {
        // The raw delegate returns Object, so the value is cast to Number and unboxed; at the
        // starting value this returns 0.
        return ((Number) theme.getValue(this, PROPERTIES[0])).intValue();
    }

    /**
     * Sets the theme to the default imgly theme.
     */
    public final void setTheme() {
        // Takes no argument, and every call writes the same style resource, so this method cannot
        // select any other theme.
        theme.setValue(this, PROPERTIES[0],  R.style.Theme_Imgly);
    }

    public UiConfigTheme() {
        // Unlike UiConfigObviLix, this uses RevertStrategy.NONE and false, and the no-argument
        // constructor builds its own delegate instead of calling this(null).
        this.theme = new ImglySettings.DelegateProperty<>(
                0,
                Integer.class,
                RevertStrategy.NONE,
                false,
                new String[0],
                null,
                null,
                null,
                null,
                null
        );
    }

    public UiConfigTheme( Parcel parcel) {
        super(parcel);
        theme = new ImglySettings.DelegateProperty<>(
                0,
                Integer.class,
                RevertStrategy.NONE,
                false,
                new String[0],
                null,
                null,
                null,
                null,
                null
        );
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
