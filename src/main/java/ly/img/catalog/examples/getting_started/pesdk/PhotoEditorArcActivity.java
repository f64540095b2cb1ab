/*
 * Launches the photo editor from onCreate through an ActivityResultLauncher built on
 * PhotoEditorContract, with a settings list whose LoadSettings points at a bundled drawable. The
 * callback casts the result to EditorResult, shows a toast for a cancel or a finished export, and
 * then finishes the activity whatever the status was. The launcher is a field, so it is registered
 * while the activity is being constructed.
 */
package ly.img.catalog.examples.getting_started.pesdk;

import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.ResourceUriHelper;
import app.event.PhotoEditorContract;
import editor.settings.PesdkSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import results.EditorResult;

/**
 * Example: the photo editor started through the activity result API (PhotoEditorContract) on the
 * example picture, its result shown as a message; the activity closes with the editor.
 */
public class PhotoEditorArcActivity extends AppCompatActivity {
    /**
     * Registering in a field initializer meets the AndroidX rule that registerForActivityResult is
     * called before the activity reaches STARTED; registering later throws.
     */
    public final ActivityResultLauncher<Object> editorLauncher = registerForActivityResult(new PhotoEditorContract(), result -> {
        // The contract's output is typed Object, so the cast is needed; the editor is expected to
        // return an EditorResult here.
        EditorResult editorResult = (EditorResult) result;
        switch (editorResult.getStatus()) {
            case CANCELED:
                Toast.makeText(this, "Editor cancelled", Toast.LENGTH_SHORT).show();
                break;
            case EXPORT_DONE:
                Toast.makeText(this, "Result saved at " + editorResult.getResultUri(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // This runs for every status, the default branch included, so this activity never outlives
        // the editor.
        finish();
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation, such as a rotation, the editor is not launched a second time; the
        // registered launcher still delivers the pending result.
        if (savedInstanceState == null) {
            PesdkSettings settingsList = new PesdkSettings(false);
            settingsList.getSettings(LoadSettings.class).setSource(ResourceUriHelper.resourceUri(this, R.drawable.la));
            editorLauncher.launch(settingsList);
        }
    }
}
