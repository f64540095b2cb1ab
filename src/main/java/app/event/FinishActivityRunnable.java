/*
 * Main-thread runnable that finishes the editor activity it holds.
 */
package app.event;

import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class FinishActivityRunnable extends ThreadUtils.MainThreadRunnable {
    public final EditorActivity activity;

    public FinishActivityRunnable(EditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
