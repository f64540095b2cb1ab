package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Runs updateColorItems on the given panel whenever the task runs.
 */
public final class BrushUpdateTask extends ThreadUtils.MainThreadRunnable {
    public final BrushToolPanel panel;

    public BrushUpdateTask(BrushToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateColorItems();
    }
}
