/*
 * Runnable wrapper that calls refresh on the frame panel it was built with, each time it runs.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class FrameRefreshTask extends ThreadUtils.MainThreadRunnable {
    public final FrameOptionToolPanel panel;

    public FrameRefreshTask(FrameOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.refresh();
    }
}
