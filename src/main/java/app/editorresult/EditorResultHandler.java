/*
 * Shows the outcome of an editor session. A non-null result intent with request code 66 is wrapped
 * in an EditorResult, and its status ordinal picks the message: a cancel notice or the saved
 * result URI.
 */
package app.editorresult;

import android.content.Intent;

import app.config.EditorConfig;

import app.example.EditorExample;

import results.EditorResult;

public final class EditorResultHandler extends EditorExample {
    /**
     * Null intents and other request codes return at once. Status ordinals other than 0 and 4
     * return without a message, and resultCode is never read.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            if (requestCode == 66) {
                EditorResult result = new EditorResult(intent);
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

    @Override
    public final void launch() {
        EditorConfig.create();
        throw null;
    }
}
