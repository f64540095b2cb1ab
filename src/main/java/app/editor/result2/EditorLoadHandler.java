/*
 * Result handler that starts the editor and reports how it ended. start fetches the LoadSettings
 * state, then hands off to EditorLauncher with a drawable resource. onActivityResult ignores null
 * intents and any request code but 66, shows a cancelled message for status ordinal 0 or the saved
 * result URI for ordinal 4, and does nothing for other statuses.
 */
package app.editor.result2;

import android.content.Intent;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.EditorLauncher;
import app.handler.ResultHandler;
import app.provider.StateProvider;
import results.EditorResult;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

public final class EditorLoadHandler extends ResultHandler {
    @Override
    public final void start() {
        LoadSettings loadSettings = (LoadSettings) StateProvider.getState(false, LoadSettings.class);

        // EditorLauncher.launch never returns normally
        EditorLauncher.launch(null, R.drawable.la);
        throw null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent == null) {
            return;
        }
        // Results for other requests fall through with no message.
        if (requestCode == 66) {
            EditorResult result = new EditorResult(intent);

            // Status is matched by enum ordinal, so reordering the status constants would change
            // which branch runs.
            int ordinal = result.getStatus().ordinal();
            if (ordinal == 0) {
                showMessage("Editor cancelled");
                return;
            } else if (ordinal == 4) {
                showMessage("Result saved at " + result.getResultUri());
                return;
            } else {
                return;
            }
        }
    }
}
