/*
 * Handles the editor's activity result in the same way as the other result handlers: data must be
 * present and the request code must be 66, and a message is shown for status ordinals 0 and 4.
 * launch() reads LoadSettings through SettingsProvider and calls EditorLauncher with R.drawable.la
 * before it throws.
 */
package app.editor.result;

import android.content.Intent;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.EditorLauncher;

import results.EditorResult;

import id.ResultHandler;

import jd.SettingsProvider;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

public final class FallbackEditorResultHandler extends ResultHandler {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode != 66) {
            return;
        }
        EditorResult result = new EditorResult(data);
        // Ordinal 0 reports a cancel and ordinal 4 reports the result URI. Any other ordinal does
        // nothing.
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
