/*
 * Calls updateSliderValue on the transform panel given at construction each time the task runs; it
 * keeps no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class TransformRefreshTask extends ThreadUtils.MainThreadRunnable {
    public final TransformToolPanel panel;

    public TransformRefreshTask(TransformToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateSliderValue();
    }
}
