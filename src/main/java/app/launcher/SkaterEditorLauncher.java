/*
 * Reads the video editor's LoadSettings and builds a resource URI for raw skater, but start() then
 * throws a NullPointerException, so no editor is launched from it. onActivityResult acts only on
 * request code 66 with a non-null intent. Status ordinal 0 reports a cancel and ordinal 4 reports
 * the result URI.
 */
package app.launcher;

import android.content.Intent;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

import app.catalog.VideoEditorSettings;
import app.editor2.ResourceUriHelper;
import app.examples.Example;
import results.EditorResult;

public final class SkaterEditorLauncher extends Example {
    @Override
    public void start() {
        LoadSettings loadSettings = (LoadSettings) VideoEditorSettings.getSettingsModel(false, LoadSettings.class);
        ResourceUriHelper.resourceUri(null, R.raw.skater);
        throw null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent == null) {
            return;
        }
        if (requestCode == 66) {
            EditorResult settingsList = new EditorResult(intent);
            // Matching by ordinal ties these messages to the position of each status in its enum.
            int ordinal = settingsList.getStatus().ordinal();
            if (ordinal == 0) {
                showMessage("Editor cancelled");
                return;
            } else if (ordinal == 4) {
                showMessage("Result saved at " + settingsList.getResultUri());
                return;
            }
        }
    }
}
