/*
 * Launch intent wrapper targeting PhotoEditorActivity, made either from the starting activity or
 * around an existing intent, such as the one PhotoEditorContract builds.
 */
package app.event;

import android.app.Activity;

import android.content.Intent;

import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;

public final class PhotoEditorBuilder extends RalteVexIntent {

    public static final int DEFAULT_THEME = 0;

    /**
     * Starts the editor from the given activity.
     */
    public PhotoEditorBuilder(Activity activity) {
        super(activity, PhotoEditorActivity.class);
    }

    public PhotoEditorBuilder(Intent intent) {
        super(intent);
    }
}
