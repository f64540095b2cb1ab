/*
 * Handles an editor activity's result in the same way as EditorResultHandler, written with nested
 * if and switch blocks. When request code 66 comes with a non-null Intent, the EditorResult status
 * ordinal chooses a message: 0 shows a cancel notice and 4 shows the saved URI. All other cases
 * return silently.
 */
package editor2;

import android.content.Intent;

import com.sSmartEdit.proviadeo.eddittor.R;

import examples.BaseExample;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

import results.EditorResult;

import settings.SettingsStore;

import utils.CommonUtils;

public final class EditorResultHandlerAlt  extends BaseExample {
    @Override
    public final void launch() {
        LoadSettings settings = (LoadSettings) SettingsStore.getSettings(false, LoadSettings.class);

        CommonUtils.createSource(null,
                        R.drawable.la);
        throw null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The empty branch means a null Intent ends handling with no message.
        if (data == null) {
        } else {
            switch (requestCode) {
                case 66:
                    EditorResult preview = new EditorResult(data);
                    // Branches depend on the enum ordinal, not on named constants, so reordering
                    // the enum changes the outcome.
                    int ordinal = preview.getStatus().ordinal();
                    switch (ordinal) {
                        case 0:
                            this.showMessage("Editor cancelled");
                            break;
                        case 4:
                            this.showMessage("Result saved at " + preview.getResultUri());
                            break;
                    }
                    break;
            }

        }
    }

}
