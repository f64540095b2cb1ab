/*
 * Each run calls updateLayerOptionStates on the frame panel captured at construction; the task has
 * no state of its own.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class FrameUpdateTask extends ThreadUtils.MainThreadRunnable {
    public final FrameOptionToolPanel panel;

    public FrameUpdateTask(FrameOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateLayerOptionStates();
    }
}
