/*
 * Launch action that opens the editor on the bundled skater raw resource. When a result for
 * request code 66 returns, it uses showMessage to report either a cancelled edit or the saved
 * result's URI.
 */
package raltevex;

import android.content.Intent;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.launch.LaunchAction;

import app.settings.SettingsFactory;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

import app.editor2.EditorStarter;

import results.EditorResult;

public final class EditorSkaterLaunchSecond extends LaunchAction {
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        if (intent == null) {
            return;
        }
        if (i == 66) {
            EditorResult editorResult = new EditorResult(intent);
            int ordinal = editorResult.getStatus().ordinal();
            if (ordinal == 0) {
                showMessage("Editor cancelled");
                return;
            }
            if (ordinal == 4) {
                showMessage(android.support.v4.media.d_2.d("Result saved at ").append(editorResult.getResultUri()).toString());
                return;
            }
        }
    }

    @Override
    public final void startEditor() {
        LoadSettings loadSettings = (LoadSettings) SettingsFactory.create(false, LoadSettings.class);
        EditorStarter.start(null, R.raw.skater);
        throw null;
    }
}
