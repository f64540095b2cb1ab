/*
 * Main-thread task that invalidates the given trim slider, so it is redrawn on the next frame.
 */
package app.editor4;

import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class TrimSliderInvalidateTask extends ThreadUtils.MainThreadRunnable {
    public final TrimSlider trimSlider;

    public TrimSliderInvalidateTask(TrimSlider trimSlider) {
        this.trimSlider = trimSlider;
    }

    @Override
    public void run() {
        // Only a redraw is requested; the slider's data is not touched.
        this.trimSlider.invalidate();
    }
}
