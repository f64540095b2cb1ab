/*
 * Handles an editor activity's result for request code 66 by wrapping the Intent in an
 * EditorResult and showing a message for two status ordinals: 0 is treated as cancelled and 4 as
 * saved, together with the result URI. A null Intent returns early, and resultCode is ignored.
 */
package editor2;

import android.content.Intent;

import com.sSmartEdit.proviadeo.eddittor.R;

import examples.BaseExample;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

import results.EditorResult;

import settings.SettingsStore;

import utils.CommonUtils;

public final class EditorResultHandlerCopy extends BaseExample {
    @Override
    public final void launch() {
        LoadSettings settings = (LoadSettings) SettingsStore.getSettings(false, LoadSettings.class);
        CommonUtils.createSource(null, R.drawable.la);
        throw null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;

        switch (requestCode) {
            case 66: {
                EditorResult preview = new EditorResult(data);
                // Other ordinals fall through with no message, so only positions 0 and 4 of the
                // status enum produce output.
                switch (preview.getStatus().ordinal()) {
                    case 0:
                        showMessage("Editor cancelled");
                        break;

                    case 4:
                        showMessage("Result saved at " + preview.getResultUri());
                        break;
                }
                break;
            }
        }

    }

}
