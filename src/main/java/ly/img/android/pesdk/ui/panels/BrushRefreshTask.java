package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Runs updateTopLayerOption on the brush panel whenever the task runs.
 */
public final class BrushRefreshTask extends ThreadUtils.MainThreadRunnable {
    public final BrushToolPanel panel;

    public BrushRefreshTask(BrushToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateTopLayerOption();
    }
}
