/*
 * Launch intent wrapper targeting VideoEditorActivity, made either from the starting activity or
 * around an existing intent, such as the one VideoEditorContract builds.
 */
package app.event;

import android.app.Activity;

import android.content.Intent;

import ly.img.android.pesdk.ui.activity.VideoEditorActivity;

public final class VideoEditorBuilder extends EditorIntentWrapper {
    public static final int DEFAULT_THEME = 0;

    /**
     * Starts the editor from the given activity.
     */
    public VideoEditorBuilder(Activity activity) {
        super(activity, VideoEditorActivity.class);
    }

    public VideoEditorBuilder(Intent intent) {
        super(intent);
    }
}
