/*
 * Wraps a state set so it can be passed in a Parcel and compared by content. Both constructors end
 * in one int array: null becomes empty, and an Integer array is unboxed first. writeToParcel
 * writes that array and CREATOR reads it back, so a round trip gives an equal object. stateNameMap
 * is a shared static lookup, filled once when the class loads.
 */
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
            // Reads the length-prefixed array that writeToParcel wrote.
            return new DrawableState(in.createIntArray());
        }

        @Override
        public DrawableState[] newArray(int size) {
            return new DrawableState[size];
        }
    };

    /**
     * Never null, since the constructor replaces null with an empty array.
     */
    public final int[] states;

    /**
     * A null state set stands for the empty one.
     */
    public DrawableState(int[] states) {
        this.states = states != null ? states : new int[0];
    }

    public DrawableState(Integer[] states) {
        this(unbox(states));
    }

    private static int[] unbox(Integer[] states) {
        // The array and each element must be non-null, because reading length or unboxing a null
        // throws NullPointerException.
        int[] values = new int[states.length];
        for (int i = 0; i < states.length; i++) {
            values[i] = states[i];
        }
        return values;
    }

    /**
     * The state attributes of a state list's items by their XML names.
     */
    public static final java.util.Map<String, Integer> stateNameMap = new java.util.HashMap<>();

    static {
        stateNameMap.put("state_pressed", android.R.attr.state_pressed);
        stateNameMap.put("state_focused", android.R.attr.state_focused);
        stateNameMap.put("state_selected", android.R.attr.state_selected);
        stateNameMap.put("state_checkable", android.R.attr.state_checkable);
        stateNameMap.put("state_checked", android.R.attr.state_checked);
        stateNameMap.put("state_enabled", android.R.attr.state_enabled);
        stateNameMap.put("state_activated", android.R.attr.state_activated);
        stateNameMap.put("state_window_focused", android.R.attr.state_window_focused);
        stateNameMap.put("state_hovered", android.R.attr.state_hovered);
        stateNameMap.put("state_active", android.R.attr.state_active);
        stateNameMap.put("state_single", android.R.attr.state_single);
        stateNameMap.put("state_first", android.R.attr.state_first);
        stateNameMap.put("state_middle", android.R.attr.state_middle);
        stateNameMap.put("state_last", android.R.attr.state_last);
        stateNameMap.put("state_empty", android.R.attr.state_empty);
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
        // Compares element by element in order, so {pressed, checked} and {checked, pressed} are
        // not equal.
        return other instanceof DrawableState && Arrays.equals(states, ((DrawableState) other).states);
    }

    @Override
    public int hashCode() {
        // Built from the same elements as equals, so equal state sets hash alike.
        return Arrays.hashCode(states);
    }
}
