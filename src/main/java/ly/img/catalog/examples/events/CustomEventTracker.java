/*
 * Logs editor events under the tag "CustomEventTracker": each opened, accepted or cancelled tool
 * with the current tool's id, each contrast value and the layer count when the export starts. The
 * tracker is a Parcelable: CREATOR rebuilds it through the Parcel constructor, which hands the
 * parcel on to EventTracker's own constructor.
 */
package ly.img.catalog.examples.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.EventTracker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Example of an own event tracker, set in the settings list: it logs which tool is opened,
 * accepted or cancelled, contrast changes and the start of the export.
 */
public class CustomEventTracker extends EventTracker {
    /**
     * Needed for the Parcelable contract, so a tracker written to a Parcel comes back as a
     * CustomEventTracker rather than a plain EventTracker.
     */
    public static final Parcelable.Creator<CustomEventTracker> CREATOR = new Parcelable.Creator<CustomEventTracker>() {
        @Override
        public CustomEventTracker createFromParcel(Parcel source) {
            return new CustomEventTracker(source);
        }

        @Override
        public CustomEventTracker[] newArray(int size) {
            return new CustomEventTracker[size];
        }
    };
    private static final String TAG = "CustomEventTracker";

    public CustomEventTracker() {
        super();
    }

    public CustomEventTracker(Parcel in) {
        super(in);
    }

    public void onToolStackChanged(UiStateMenu menuState) {
        Log.i(TAG, "tool opened: " + menuState.getCurrentTool().getId());
    }

    public void onToolAccepted(UiStateMenu menuState) {
        Log.i(TAG, "tool accepted: " + menuState.getCurrentTool().getId());
    }

    public void onToolCanceled(UiStateMenu menuState) {
        Log.i(TAG, "tool cancelled: " + menuState.getCurrentTool().getId());
    }

    public void onContrastChanged(ColorAdjustmentSettings colorAdjustmentSettings) {
        Log.i(TAG, "contrast: " + colorAdjustmentSettings.getContrast());
    }

    public void onExportStarted(LayerListSettings layerListSettings) {
        // A null layers list is logged as 0 layers rather than being dereferenced.
        Log.i(TAG, "export started with " + (layerListSettings.layers == null ? 0 : layerListSettings.layers.size()) + " layers");
    }
}
