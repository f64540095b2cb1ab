/*
 * Editor activity that reports SettingsMode.VESDK as its editor type and otherwise inherits
 * EditorActivity.
 */
package ly.img.android.pesdk.ui.activity;

import app.license.SettingsMode;

/**
 * Video Editor
 *
 * @see EditorActivity
 */

public class VideoEditorActivity extends EditorActivity {

    @Override
    public final SettingsMode getEditorType() {
        return SettingsMode.VESDK;
    }
}
