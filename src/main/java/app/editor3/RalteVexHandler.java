/*
 * Shows a message for editor results returned under request code 66: status ordinal 0 means the
 * editor was cancelled, and ordinal 4 reports the URI of the saved result.
 */
package app.editor3;

import android.content.Intent;

import app.common.CommonUtils;
import app.handler.ResultHandler;
import results.EditorResult;

public final class RalteVexHandler extends ResultHandler {
    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        // A null intent or any other request code is ignored.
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
        CommonUtils.prepareLaunch();
        throw null;
    }
}
