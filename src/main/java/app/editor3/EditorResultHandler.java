/*
 * Reacts to an editor result under request code 66 by reading the status from the returned intent.
 * Ordinal 0 shows a cancellation message and ordinal 4 shows the saved result URI. Other statuses,
 * other request codes or a null intent produce nothing.
 */
package app.editor3;

import android.content.Intent;

import app.handler.ResultHandler;
import results.EditorResult;

public final class EditorResultHandler extends ResultHandler {
    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null && requestCode == 66) {
            EditorResult result = new EditorResult(intent);
            int ordinal = result.getStatus().ordinal();
            if (ordinal != 0) {
                if (ordinal == 4) {
                    showMessage("Result saved at " + result.getResultUri());
                    return;
                }
                return;
            }
            showMessage("Editor cancelled");
            return;
        }
    }

    @Override
    public void launch() {
        throw null;
    }
}
