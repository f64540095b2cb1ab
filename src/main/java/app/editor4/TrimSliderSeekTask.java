/*
 * A plain Runnable that, when run, calls the trim slider's updateDragState with the time captured
 * at construction.
 */
package app.editor4;

import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.ui.widgets.TrimSlider;

public final class TrimSliderSeekTask implements Runnable {
    public final TrimSlider trimSlider;
    public final long time;

    public TrimSliderSeekTask(TrimSlider trimSlider, long j) {
        this.trimSlider = trimSlider;
        this.time = j;
    }

    @Override // java.lang.Runnable
    public void run() {
        TrimSlider trimSlider = this.trimSlider;
        long j = this.time;
        // The slider field is final, so this check guards only a null passed to the constructor.
        Intrinsics.checkNotNullParameter(trimSlider, "this$0");
        trimSlider.updateDragState(j);
    }
}
