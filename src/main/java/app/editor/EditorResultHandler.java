/*
 * Opens the photo editor on a bundled drawable for a result, then reports the outcome as a
 * message. start fills a PesdkSettings with that image as the load source and starts the editor
 * with request code 66. handleResult later acts only on that code with non-null data and turns the
 * returned status into text.
 */
package app.editor;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import id.Section;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

import app.editor2.ResourceUriHelper;
import app.event.PhotoEditorBuilder;
import editor.settings.PesdkSettings;

import results.EditorResult;

public final class EditorResultHandler extends Section {
    public EditorResultHandler(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final void start() {
        PesdkSettings settingsList = new PesdkSettings(false);
        LoadSettings settings = settingsList.getSettings(LoadSettings.class);
        settings.setSource(ResourceUriHelper.resourceUri(activity, R.drawable.la));
        // Request code 66 must match the check in handleResult, or the result of this launch is
        // ignored.
        new PhotoEditorBuilder(activity).withSettings(settingsList).startActivityForResult(activity, 66);
    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 66) {
                EditorResult result = new EditorResult(data);
                // Ordinal 0 shows the cancel message and ordinal 4 the saved URI; every other
                // status shows nothing.
                switch (result.getStatus().ordinal()) {
                    case 0:
                        this.showMessage("Editor cancelled");
                        break;
                    case 4:
                        this.showMessage("Result saved at " + result.getResultUri());
                        break;
                }
            }

        }
    }
}
