/*
 * Lets the user pick a video and opens it in the editor. start opens the system picker for
 * external video media under request code 105. A successful pick with a data URI becomes the load
 * source of a new editor launch under request code 66, whose result then gets a cancelled or saved
 * message.
 */
package app.editor3;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import id.Section;
import android.net.Uri;
import android.provider.MediaStore;

import app.event.VideoEditorBuilder;
import editor.settings.VesdkSettings;
import results.EditorResult;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

public final class VideoPickerResultHandler extends Section {
    public VideoPickerResultHandler(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            if (requestCode == 66) {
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
            } else if (requestCode != 105) {
            } else {
                // Reached only for request code 105, since codes other than 66 and 105 fall
                // through; -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED, and any other result
                // code is ignored.
                if (resultCode == -1) {
                    Uri data = intent.getData();
                    if (data != null) {
                        VesdkSettings settingsList = new VesdkSettings(false);
                        settingsList.getSettings(LoadSettings.class).setSource(data);
                        new VideoEditorBuilder(activity).withSettings(settingsList).startActivityForResult(activity, 66);
                        return;
                    }
                    // A successful pick without a data URI shows an error instead of launching the
                    // editor.
                    showMessage("Invalid Uri");
                    return;
                } else if (resultCode == 0) {
                    showMessage("User cancelled selection");
                    return;
                }
            }
        }
    }

    @Override
    public void start() {
        activity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 105);
    }
}
