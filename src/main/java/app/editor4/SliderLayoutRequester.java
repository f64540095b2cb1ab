/*
 * Requests a new layout of the slider view and returns its width as an Integer, read right after
 * the request. AudioWaveformLoader runs it on the main thread and polls that value.
 */
package app.editor4;

import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;

public final class SliderLayoutRequester extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AudioPlayWindowSliderView sliderView;

    public SliderLayoutRequester(AudioPlayWindowSliderView sliderView) {
        super(0);
        this.sliderView = sliderView;
    }

    @Override
    public final Object invoke() {
        this.sliderView.requestLayout();
        return Integer.valueOf(this.sliderView.getWidth());
    }
}
