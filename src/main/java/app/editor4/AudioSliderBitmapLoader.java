package app.editor4;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;

public final class AudioSliderBitmapLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AudioPlayWindowSliderView sliderView;

    public AudioSliderBitmapLoader(AudioPlayWindowSliderView sliderView) {
        super(0);
        this.sliderView = sliderView;
    }

    /**
     * Loads both handle bitmaps into the view's j and k fields. It returns kotlin.Unit.INSTANCE, not a bitmap.
     */
    @Override
    public final Object invoke() {
        sliderView.j = ImageSource.create(R.drawable.imgly_audio_select_left).getBitmap();
        sliderView.k = ImageSource.create(R.drawable.imgly_audio_select_right).getBitmap();
        return kotlin.Unit.INSTANCE;
    }
}
