/*
 * Vertical hue slider for the color picker, built on SliderView, that paints a full hue gradient
 * and converts the slider's 0..1 value into a hue in degrees. User movement arrives through
 * onValueChanged, which stores the hue, redraws and passes the hue to the owning picker's
 * SelectView. setHueSelection stores and redraws a hue without passing it on. The gradient is
 * rebuilt on every size change.
 */
package ly.img.android.pesdk.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.ui.slider.SliderView;

import ly.img.android.pesdk.utils.ThreadUtils;

public class HueView extends SliderView {
    public final Paint paint = new Paint();

    public LinearGradient gradient;
    public float hue = 0;
    public HueListener listener;

    public HueView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
    }

    @Override
    public final void onValueChanged(float newValue) {
        // The slider value is inverted: 0 gives hue 360, 0.25 gives 270 and 1 gives 0.
        updateHue(360 - newValue * 360, true);
    }

    public final void updateHue(final float hue, boolean notify) {
        this.hue = hue;
        // invalidate may only be called on the main thread, so other threads use postInvalidate
        // instead.
        if (ThreadUtils.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
        // The hue goes to SelectView with true, so that view also updates the alpha view and
        // reports the new color.
        if (listener != null && notify) {
            // The listener is always the owning ColorPickerView.
            ((ColorPickerView) listener).selectView.updateHue(this.hue, true);
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());

        paint.setShader(gradient);
        canvas.drawRoundRect(trackRect, density * 2, density * 2, paint);

        // Inverse of onValueChanged: hue 270 maps back to (360 - 270) / 360 = 0.25.
        float normalizedProgress = (360 - hue) / 360;
        drawThumb(canvas, normalizedProgress);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float[] hsv = new float[3];
        hsv[1] = 1;
        hsv[2] = 1;


        // One stop per degree, 361 in all: stop i sits at position i/360 with hue 360 - i at full
        // saturation and value, so red appears at both ends.
        final float[] pos = new float[361];
        final int[] colors = new int[361];
        for (int i = 0; i <= 360; i++) {
            pos[i] = i / 360f;
            hsv[0] = 360 - i;
            colors[i] = Color.HSVToColor(hsv);
        }
        gradient = new LinearGradient(
                trackRect.top, trackRect.left,
                trackRect.top, trackRect.bottom,
                colors, pos, Shader.TileMode.CLAMP);

    }

    /**
     * Sets the selection to the given hue.
     *
     * @param newHue The new hue
     */
    public void setHueSelection(final float newHue) {
        updateHue(newHue, false);
    }

    /**
     * Sets a hue listener.
     *
     * @param listener A listener to set
     */
    public void setListener(final HueListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the receiver of hue changes.
     */
    public interface HueListener {
    }

}
