/*
 * Runnable whose run only calls updateTimeLabels on the VideoTrimToolPanel it was built with,
 * keeping no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoTrimUpdateTask extends ThreadUtils.MainThreadRunnable {
    public final VideoTrimToolPanel panel;

    public VideoTrimUpdateTask(VideoTrimToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.updateTimeLabels();
    }
}
