package ly.img.android.pesdk.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sSmartEdit.proviadeo.eddittor.R;

/**
 * HueView and SelectView cast their listener back to this class, so only a ColorPickerView may be
 * registered with them.
 */
public class ColorPickerView extends LinearLayout implements HueView.HueListener, AlphaView.AlphaListener, SelectView.SelectListener {
    public final HueView hueView;
    public final SelectView selectView;
    public final AlphaView alphaView;
    public ColorPickerListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout must be inflated before the three findViewById lookups, or they return null.
        inflate(context, R.layout.imgly_widget_color_picker, this);

        hueView = (HueView) findViewById(R.id.color_picker_hue);
        alphaView = (AlphaView) findViewById(R.id.color_picker_alpha);
        selectView = (SelectView) findViewById(R.id.color_picker_select);

        hueView.setListener(this);
        alphaView.setListener(this);
        selectView.setListener(this);
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the combined color of the selection and alpha views to the listener.
     */
    public final void notifyColorPicked() {
        if (listener != null) {
            int solidColor = selectView.getColorSelection();
            // RGB comes from the select view and alpha only from the alpha view. For example,
            // selection 0xFF3366CC with alpha 128 gives 0x803366CC.
            int color = Color.argb(
                    alphaView.getAlphaSelection(), Color.red(solidColor), Color.green(solidColor), Color.blue(solidColor));
            listener.onColorPickerSelection(color);
        }
    }

    /**
     * This sets the selection to the given color.
     *
     * @param selectedColor The color witch should be selected
     */
    public void setSelectedColor(int selectedColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);

        // The hue and select views are updated without notifying, so restoring a color does not
        // echo back through them.
        hueView.setHueSelection(hsv[0]);
        selectView.setColor(selectedColor);
        alphaView.setColor(selectedColor);
        alphaView.setAlphaSelection(Color.alpha(selectedColor), false);
    }

    /**
     * This is a Listener Interface, this will notify if the user has changed the selection.
     */
    public interface ColorPickerListener {
        /**
         * Witch will be called, if the user has changed the selection.
         *
         * @param selectedColor The selected color.
         */
        void onColorPickerSelection(int selectedColor);
    }
}
