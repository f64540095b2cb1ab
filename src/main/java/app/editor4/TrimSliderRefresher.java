/*
 * Wraps the slider's pruneThumbnailsAndZoom call in a ThreadUtils.MainThreadRunnable. The slider
 * is fixed at construction, and each run repeats the call.
 */
package app.editor4;

import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class TrimSliderRefresher extends ThreadUtils.MainThreadRunnable {
    public final TrimSlider slider;

    public TrimSliderRefresher(TrimSlider slider) {
        this.slider = slider;
    }

    @Override
    public final void run() {
        slider.pruneThumbnailsAndZoom();
    }
}
