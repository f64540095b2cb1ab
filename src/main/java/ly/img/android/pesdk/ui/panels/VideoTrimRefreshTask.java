/*
 * Runnable whose run only calls updatePlayPauseToggle on the VideoTrimToolPanel it was built with,
 * keeping no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoTrimRefreshTask extends ThreadUtils.MainThreadRunnable {
    public final VideoTrimToolPanel panel;

    public VideoTrimRefreshTask(VideoTrimToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.updatePlayPauseToggle();
    }
}
