/*
 * Reacts to the editor's activity result by reading an EditorResult and showing a message for two
 * of its statuses. Results without data, or with a request code other than 66, are ignored.
 * launch() calls b0_2.g() and then throws.
 */
package app.editor.result;

import android.content.Intent;

import results.EditorResult;

import v9.b0_2;

public final class EditorResultHandler extends id.ResultHandler {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is dropped first, because the EditorResult is built from it.
        if (data == null) {
            return;
        }
        if (requestCode != 66) {
            return;
        }
        EditorResult result = new EditorResult(data);
        // Only status ordinals 0 and 4 produce a message. Every other status falls through
        // silently.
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
        b0_2.g();
        throw null;
    }
}
