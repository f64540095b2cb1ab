/*
 * A Settings object with no values of its own, whose event type is the single-constant
 * TrimConfigEvent enum. The no-argument constructor hands that enum class to Settings, while the
 * Parcel constructor and writeToParcel pass straight through to the superclass.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class UiConfigTrim extends Settings<UiConfigTrim.TrimConfigEvent>
{
    /**
     * The default {@link android.os.Parcelable.Creator Creator} needed for Parcelable compatibility.
     */
    public final static Parcelable.Creator<UiConfigTrim> CREATOR = new Parcelable.Creator<UiConfigTrim>() {
        public UiConfigTrim createFromParcel( Parcel p) {
            return new UiConfigTrim(p);
        }

        public UiConfigTrim[] newArray(int i) {
            return new UiConfigTrim[i];
        }
    };

    public UiConfigTrim() {
        super(TrimConfigEvent.class);
    }

    public UiConfigTrim( Parcel parcel) {
      super(parcel);
    }

    @Override
    public final boolean isTracking() {
        return false;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes only what Settings writes; this class adds no fields, so the Parcel constructor
        // has nothing extra to read back.
        super.writeToParcel(parcel, i);
    }

    public enum TrimConfigEvent {
        /**Sent when the config is dirty*/
        CONFIG_DIRTY
    }
}
