/*
 * Editor activity that reports SettingsMode.PESDK as its editor type and otherwise inherits
 * EditorActivity.
 */
package ly.img.android.pesdk.ui.activity;

import app.license.SettingsMode;

/**
 * Photo Editor
 *
 * @see EditorActivity
 */

public class PhotoEditorActivity extends EditorActivity {
    @Override
    public final SettingsMode getEditorType() {
        return SettingsMode.PESDK;
    }
}
