package app.event;

import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Runs the same openNextMenuItem() call as EditorCall.LOAD_READY, but as a runnable.
 */
public final class TogglePanelRunnable extends ThreadUtils.MainThreadRunnable {
    public final EditorActivity activity;

    public TogglePanelRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.openNextMenuItem();
    }
}
