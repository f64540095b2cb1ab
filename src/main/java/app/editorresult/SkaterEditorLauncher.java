/*
 * Launches the editor on the raw skater resource and reports how the session ended. launch builds
 * a LoadSettings through InstanceFactory and resolves R.raw.skater via ResourceUris. The result
 * path turns a status ordinal into a user message.
 */
package app.editorresult;

import android.content.Intent;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

import app.editor2.ResourceUris;

import app.example.EditorExample;

import app.factory.InstanceFactory;

import results.EditorResult;

public final class SkaterEditorLauncher extends EditorExample {
    @Override
    public final void launch() {
        // InstanceFactory.create returns an Object-typed value, so the LoadSettings cast throws
        // ClassCastException if another type comes back.
        LoadSettings loadSettings = (LoadSettings) InstanceFactory.create(false, LoadSettings.class);
        ResourceUris.fromRawResource(null, R.raw.skater);
        throw null;
    }

    /**
     * resultCode is never checked, so only the request code and the decoded status decide. For
     * example, a status with ordinal 4 prints "Result saved at " followed by the URI.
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
}
