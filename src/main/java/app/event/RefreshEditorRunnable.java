/*
 * Main-thread runnable that calls openNextMenuItem on the held editor activity, which is the same
 * call EditorCall.LOAD_READY makes.
 */
package app.event;

import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class RefreshEditorRunnable extends ThreadUtils.MainThreadRunnable {
    public final EditorActivity activity;

    public RefreshEditorRunnable(EditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void run() {
        this.activity.openNextMenuItem();
    }
}
