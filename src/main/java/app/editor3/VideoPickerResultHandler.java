package app.editor3;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.event.VideoEditorBuilder;
import app.handler.ResultHandler;
import app.result.EditorResult;
import app.settings.SettingsProvider;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

/**
 * Handles two requests: 66 for the editor's result and 105 for the video chosen by the user.
 */
public final class VideoPickerResultHandler extends ResultHandler {
    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            if (requestCode == 66) {
                EditorResult result = new EditorResult(intent);
                int ordinal = result.status().ordinal();
                if (ordinal != 0) {
                    if (ordinal == 4) {
                        showMessage("Result saved at " + result.resultUri());
                        throw null;
                    }
                    return;
                }
                showMessage("Editor cancelled");
                throw null;
            } else if (requestCode != 105) {
            } else {
                // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; other result codes do
                // nothing.
                if (resultCode == -1) {
                    Uri data = intent.getData();
                    if (data != null) {
                        ((LoadSettings) SettingsProvider.get(false, LoadSettings.class)).setSource(data);
                        new VideoEditorBuilder();
                        throw null;
                    }
                    showMessage("Invalid Uri");
                    throw null;
                } else if (resultCode == 0) {
                    showMessage("User cancelled selection");
                    throw null;
                }
            }
        }
    }

    @Override
    public void launch() {
        // ACTION_PICK over the external video collection limits the choice to videos.
        new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        throw null;
    }
}
