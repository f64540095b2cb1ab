/*
 * Runnable whose run only calls applySeekMode on the AdjustmentToolPanel it was built with; it
 * keeps no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class AdjustmentUpdateTask extends ThreadUtils.MainThreadRunnable {
    public final AdjustmentToolPanel panel;

    public AdjustmentUpdateTask(AdjustmentToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.applySeekMode();
    }
}
