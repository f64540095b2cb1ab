/*
 * Result handler whose start hands off to Actions.trigger and whose onActivityResult, for a
 * non-null intent with request code 66, shows a cancelled message on status ordinal 0 or the saved
 * result URI on ordinal 4.
 */
package app.editor.result2;

import android.content.Intent;

import app.actions.Actions;
import app.handler.ResultHandler;
import results.EditorResult;

public final class EditorResultHandler extends ResultHandler {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent == null) {
            return;
        }
        if (requestCode == 66) {
            EditorResult result = new EditorResult(intent);

            // Matching by ordinal ties these branches to the declaration order of the status
            // constants.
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

    @Override
    public final void start() {
        // Actions.trigger never returns normally
        Actions.trigger();
        throw null;
    }
}
