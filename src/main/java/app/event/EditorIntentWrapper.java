/*
 * Parcelable holder of the intent that launches an editor activity. withSettings nests a
 * SettingsList into that intent in the layout BaseEditorActivity reads back, and
 * startActivityForResult launches it. Subclasses choose the activity class, but unparcelling
 * through CREATOR always yields the EditorIntent subclass. ActivityHolder pairs an activity with
 * its permission result callback when the activity implements one.
 */
package app.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import androidx.core.app.ActivityCompat;
import app.settings.SettingsList;
import results.EditorResult;

/**
 * This is a base IntentWrapper class. It holds the intent which the
 * {@link BaseEditorActivity} needs to start.
 */
public abstract class EditorIntentWrapper implements Parcelable {
    /**
     * One creator is shared by all subclasses, and it rebuilds instances as EditorIntent whichever
     * subclass was written.
     */
    public static final Parcelable.Creator<EditorIntentWrapper> CREATOR;
    public Intent intent;

    public EditorIntentWrapper(Intent intent) {
        this.intent = intent;
    }

    /**
     * Throws NullPointerException when the parcel holds a null intent.
     */
    public EditorIntentWrapper(Parcel parcel) {
        Parcelable readParcelable = parcel.readParcelable(Intent.class.getClassLoader());
        Objects.requireNonNull(readParcelable);
        this.intent = (Intent) readParcelable;
    }

    /**
     * An intent that starts the given editor activity from the given activity.
     */
    public EditorIntentWrapper(Activity activity, Class<?> activityClass) {
        this.intent = new Intent(activity, activityClass);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.intent, flags);
    }

    /**
     * Adds a {@link SettingsList} to the Editor Intent wrapper.
     * <pre>
     * {@code
     * new PhotoEditorBuilder(activity)
     *               .withSettings(settings)
     *               .startActivityForResult(activity, 0)
     * }
     * </pre>
     */
    public final EditorIntentWrapper withSettings(SettingsList settingsList) {
        // The settings travel as the BUNDLE parcelable inside a bundle stored under SETTINGS_LIST,
        // and initStateHandler reads them back with the same two keys.
        this.intent.removeExtra("SETTINGS_LIST");
        Intent target = this.intent;
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE", settingsList);
        target.putExtra("SETTINGS_LIST", bundle);
        // Returns this so calls can be chained, as in the example above.
        return this;
    }

    /**
     * Starts the editor; its result comes back to the activity under the request code.
     */
    public final void startActivityForResult(Activity activity, int requestCode) {
        // The request code is the caller's own, and the result goes to the given activity's
        // onActivityResult, not through BaseEditorActivity.startForResult.
        activity.startActivityForResult(this.intent, requestCode);
    }

    static {
        String resultIdKey = EditorResult.Extras.RESULT_ID;
        String settingsListKey = EditorResult.Extras.SETTINGS_LIST;
        String sourceUriKey = EditorResult.Extras.SOURCE_URI;
        CREATOR = new Parcelable.Creator<EditorIntentWrapper>() {
            @Override
            public EditorIntentWrapper createFromParcel(Parcel source) {
                // EditorIntentWrapper is abstract, so the concrete EditorIntent is built from the
                // parcel.
                return new EditorIntentWrapper.EditorIntent(source);
            }

            @Override
            public EditorIntentWrapper[] newArray(int size) {
                return new EditorIntentWrapper[size];
            }
        };
    }

    public static final class EditorIntent extends EditorIntentWrapper {
        public EditorIntent(Intent intent) {
            super(intent);
        }

        public EditorIntent(Parcel parcel) {
            super(parcel);
        }
    }

    public static final class ActivityHolder {
        public final Activity activity;
        public final ActivityCompat.OnRequestPermissionsResultCallback activityCallback;

        public final Context getContext() {
            Activity activity = this.activity;
            if (activity == null) {
                activity = null;
            }

            // Throws NullPointerException when the holder was built with a null activity.
            Objects.requireNonNull(activity);
            return activity;
        }

        public ActivityHolder(Activity activity) {
            this.activity = activity;
            // activityCallback is null unless the activity implements ActivityCompat.OnRequestPermissionsResultCallback.
            this.activityCallback = activity instanceof ActivityCompat.OnRequestPermissionsResultCallback ? (ActivityCompat.OnRequestPermissionsResultCallback) activity : null;
        }
    }
}
