/*
 * When run, tells the held color option panel to apply its pipette color through setPipetteColor;
 * the task keeps no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class ColorPipetteTask extends ThreadUtils.MainThreadRunnable {
    public final ColorOptionToolPanel panel;

    public ColorPipetteTask(ColorOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.setPipetteColor();
    }
}
