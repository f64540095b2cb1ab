/*
 * Settings object for the editor's load step that reaches LoadSettings and LoadState only lazily
 * through getState, reports itself as not tracking, and is parcelable through CREATOR.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.LazyKt;

public class EditorLoadSettings extends ImglySettings {
    public static final Parcelable.Creator<EditorLoadSettings> CREATOR;
    public final Lazy loadSettings;
    public final Lazy loadState;

    static {
        ImageSource.create(R.drawable.imgly_filter_preview_photo);
        CREATOR = new Parcelable.Creator<EditorLoadSettings>() {
            @Override
            public EditorLoadSettings createFromParcel(Parcel source) {
                // A null parcel fails here with an exception naming the parameter source.
                Intrinsics.checkNotNullParameter(source, "source");
                return new EditorLoadSettings(source);
            }

            @Override
            public EditorLoadSettings[] newArray(int size) {
                return new EditorLoadSettings[size];
            }
        };
    }

    public EditorLoadSettings(Parcel parcel) {
        super(parcel);
        // Each lazy calls getState once, on first access, so building this object, even from a
        // parcel, does not look up any other state.
        this.loadSettings = (Lazy) LazyKt.lazy(() -> getState(LoadSettings.class));
        this.loadState = (Lazy) LazyKt.lazy(() -> getState(LoadState.class));
    }

    @Override
    public boolean isTracking() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same lazy wiring as the parcel constructor, without parcel data.
     */
    public EditorLoadSettings() {
        this.loadSettings = (Lazy) LazyKt.lazy(() -> getState(LoadSettings.class));
        this.loadState = (Lazy) LazyKt.lazy(() -> getState(LoadState.class));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
