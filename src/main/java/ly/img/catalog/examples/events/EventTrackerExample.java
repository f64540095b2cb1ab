/*
 * Starts the photo editor on a bundled drawable with one extra settings entry and reports how the
 * editor closed. start builds a PesdkSettings, points its LoadSettings at the drawable's URI, adds
 * CustomEventTracker, and launches the editor under request code 66. handleResult acts only on
 * that code: it reads the returned Intent as an EditorResult and shows a message for a cancel or a
 * finished export.
 */
package ly.img.catalog.examples.events;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.ResourceUriHelper;
import app.event.PhotoEditorBuilder;
import editor.settings.PesdkSettings;
import id.Section;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import results.EditorResult;

/**
 * Catalog entry: the photo editor on R.drawable.la with CustomEventTracker in its settings list,
 * which logs what the user does in the editor.
 */
public final class EventTrackerExample extends Section {
    public EventTrackerExample(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void start() {
        PesdkSettings settingsList = new PesdkSettings(false);
        settingsList.getSettings(LoadSettings.class).setSource(ResourceUriHelper.resourceUri(activity, R.drawable.la));
        // The returned object is not kept, so this call is made only for its effect on
        // settingsList.
        settingsList.getSettings(CustomEventTracker.class);
        new PhotoEditorBuilder(activity).withSettings(settingsList).startActivityForResult(activity, 66);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read, because the status comes from the Intent; a null Intent, another
        // request code, or a status other than the two below shows nothing.
        if (data != null && requestCode == 66) {
            EditorResult result = new EditorResult(data);
            if (result.getStatus() == EditorResult.Status.CANCELED) {
                showMessage("Editor cancelled");
            } else if (result.getStatus() == EditorResult.Status.EXPORT_DONE) {
                showMessage("Result saved at " + result.getResultUri());
            }
        }
    }
}
