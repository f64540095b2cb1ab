package app.editor4;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;

public final class AudioSliderBitmapLoader extends m9.j_2 implements l9.a_2 {
    public final AudioPlayWindowSliderView sliderView;

    public AudioSliderBitmapLoader(AudioPlayWindowSliderView sliderView) {
        super(0);
        this.sliderView = sliderView;
    }

    /**
     * Loads both handle bitmaps into the view's j and k fields. It returns b9.k.a, not a bitmap.
     */
    @Override
    public final Object invoke() {
        sliderView.j = ImageSource.create(R.drawable.imgly_audio_select_left).getBitmap();
        sliderView.k = ImageSource.create(R.drawable.imgly_audio_select_right).getBitmap();
        return b9.k.a;
    }
}
