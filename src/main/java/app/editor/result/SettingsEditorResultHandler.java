/*
 * Handles the editor's activity result: a null Intent and request codes other than 66 are skipped,
 * ordinal 0 shows a cancel message and ordinal 4 shows the saved URI. launch() fetches
 * LoadSettings via SettingsProvider.get$default(false, ...) and passes R.drawable.la to
 * EditorLauncher before it throws.
 */
package app.editor.result;

import android.content.Intent;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.EditorLauncher;

import results.EditorResult;

import id.ResultHandler;

import jd.SettingsProvider;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

public final class SettingsEditorResultHandler extends ResultHandler {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode != 66) {
            return;
        }
        EditorResult result = new EditorResult(data);
        // This block matches the other result handlers branch for branch, so changes to the status
        // handling belong in each of them.
        int ordinal = result.getStatus().ordinal();
        if (ordinal == 0) {
            showMessage("Editor cancelled");
            return;
        } else if (ordinal == 4) {
            showMessage("Result saved at " + result.getResultUri());
            return;
        }
    }

    @Override
    public final void launch() {
        SettingsProvider.get$default(false, LoadSettings.class);
        EditorLauncher.launch(null, R.drawable.la);
        throw null;
    }
}
