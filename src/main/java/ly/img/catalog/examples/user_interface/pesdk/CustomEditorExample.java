/*
 * Starts the photo editor in CustomPhotoEditorActivity, a subclass with its own layout, on a
 * bundled drawable, and reports how it closed. start fills a PesdkSettings with the drawable's URI
 * and launches under request code 66. handleResult acts only on that code and shows a message for
 * a cancel or a finished export.
 */
package ly.img.catalog.examples.user_interface.pesdk;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.ResourceUriHelper;
import app.event.RalteVexIntent;
import editor.settings.PesdkSettings;
import id.Section;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import results.EditorResult;

/**
 * Catalog entry: the photo editor on R.drawable.la in its own layout (CustomPhotoEditorActivity).
 */
public final class CustomEditorExample extends Section {
    public CustomEditorExample(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void start() {
        PesdkSettings settingsList = new PesdkSettings(false);
        settingsList.getSettings(LoadSettings.class).setSource(ResourceUriHelper.resourceUri(activity, R.drawable.la));
        // Code 66 must match the check in handleResult, or the result is ignored.
        new RalteVexIntent(activity, CustomPhotoEditorActivity.class).withSettings(settingsList).startActivityForResult(activity, 66);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored and the status is read from the Intent; any other status shows
        // nothing.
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
