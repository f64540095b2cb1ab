/*
 * Pairs a DrawableState with the Uri of the image it draws from, and lets the pair pass through a
 * Parcel. The resource-id constructor turns the id into a Uri at once, so only the Uri is ever
 * stored. The Parcel constructor reads the values in the same order that writeToParcel writes
 * them: Uri first, then state.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import drawable.DrawableState;

public class StateSource implements Parcelable {

    public final DrawableState drawableState;

    public final Uri uri;

    /**
     * The resource and id are not kept; Decoder.resourceToUri builds the Uri that stands in for
     * them.
     */
    public StateSource(DrawableState state, Resources resources, int id) {
        super();
        drawableState = state;
        uri = Decoder.resourceToUri(resources, id);
    }

    public StateSource(DrawableState state, Uri uri) {
        super();
        drawableState = state;
        this.uri = uri;
    }

    /**
     * Reads must mirror writeToParcel's order, or each value lands in the wrong field; a null read
     * makes requireNonNull throw NullPointerException.
     */
    public StateSource(Parcel in) {
        uri = Objects.requireNonNull(in.readParcelable(Uri.class.getClassLoader()));
        drawableState = Objects.requireNonNull(in.readParcelable(DrawableState.class.getClassLoader()));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(drawableState, flags);
    }


    /**
     * Android's Parcel machinery uses this to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<StateSource> CREATOR = new Creator<StateSource>() {
        @Override
        public StateSource createFromParcel(Parcel in) {
            return new StateSource(in);
        }

        @Override
        public StateSource[] newArray(int size) {
            return new StateSource[size];
        }
    };

}
