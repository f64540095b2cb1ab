package ly.img.android.pesdk.ui.model.state;

import android.graphics.Paint;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

/**
 * The text settings last chosen in the text tool, which a new text starts with. Null values mean
 * none was chosen yet, so the defaults of {@link UiConfigText} apply.
 */
public class UiStateText extends ImglyState {

    public String fontId = null;
    public Integer textColor = null;
    public Integer backgroundColor = null;
    public Paint.Align align = null;

    public UiStateText() {
        super();
    }
}
