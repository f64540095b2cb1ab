/*
 * Each run calls updateLayerToggleOption on the text option panel given at construction; the task
 * holds nothing else.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class TextOptionLayoutTask extends ThreadUtils.MainThreadRunnable {
    public final TextOptionToolPanel panel;

    public TextOptionLayoutTask(TextOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateLayerToggleOption();
    }
}
