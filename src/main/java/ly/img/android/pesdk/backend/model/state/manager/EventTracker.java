/*
 * Base Settings type keyed by an empty event enum, with tracking fixed off and parcel writing
 * passed straight to Settings.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;

public abstract class EventTracker extends Settings<EventTracker.EventKind> {

    public EventTracker() {
        super(EventKind.class);
    }

    public EventTracker(Parcel in) {
        super(in);
    }

    /**
     * Final, so no subclass can switch tracking on.
     */
    @Override
    public final boolean isTracking() {
        return false;
    }

    public enum EventKind {

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


}
