package drawable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A drawable state set (android.R.attr.state_* ids, negative for "not"), as a drawable of a state
 * list is chosen by.
 */
public final class DrawableState implements Parcelable {
    public static final Parcelable.Creator<DrawableState> CREATOR = new Parcelable.Creator<DrawableState>() {
        @Override
        public DrawableState createFromParcel(Parcel in) {
            return new DrawableState(in.createIntArray());
        }

        @Override
        public DrawableState[] newArray(int size) {
            return new DrawableState[size];
        }
    };

    public final int[] states;

    /**
     * A null state set stands for the empty one.
     */
    public DrawableState(int[] states) {
        this.states = states != null ? states : new int[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(states);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DrawableState && Arrays.equals(states, ((DrawableState) other).states);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(states);
    }
}
