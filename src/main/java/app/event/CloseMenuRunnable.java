/*
 * Main-thread runnable that calls onExportStartedInBackground on the editor activity it holds.
 */
package app.event;

import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class CloseMenuRunnable extends ThreadUtils.MainThreadRunnable {
    public final EditorActivity activity;

    public CloseMenuRunnable(EditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void run() {
        this.activity.onExportStartedInBackground();
    }
}
