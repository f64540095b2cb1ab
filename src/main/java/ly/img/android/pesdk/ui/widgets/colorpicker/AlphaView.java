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

/**
 * Slider for the alpha of the picked color: the track runs from the opaque color at the top to
 * the transparent one at the bottom.
 */
public class AlphaView extends SliderView {
    public final Paint paint = new Paint();
    public LinearGradient gradient;
    /**
     * The picked color; only its RGB part is shown.
     */
    public int color = Color.WHITE;
    /**
     * The selected alpha, 0 to 255.
     */
    public int alpha = 255;
    public AlphaListener listener;

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
    }

    @Override
    public final void onValueChanged(float newValue) {
        // The slider is inverted: 0 is opaque, 1 transparent.
        setAlphaSelection(Math.round((1 - newValue) * 255), true);
    }

    public final void setAlphaSelection(int alpha, boolean notify) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        // invalidate is only allowed on the UI thread, so other threads post the redraw.
        if (ThreadUtils.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
        if (listener != null && notify) {
            // The listener is always the owning ColorPickerView.
            ((ColorPickerView) listener).notifyColorPicked();
        }
    }

    public int getAlphaSelection() {
        return alpha;
    }

    /**
     * Sets the color whose alpha is chosen; its own alpha is ignored.
     */
    public void setColor(int color) {
        this.color = color;
        updateGradient();
        invalidate();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setShader(gradient);
        canvas.drawRoundRect(trackRect, density * 2, density * 2, paint);
        drawThumb(canvas, 1 - alpha / 255f);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient();
    }

    private void updateGradient() {
        int opaque = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        gradient = new LinearGradient(trackRect.left, trackRect.top, trackRect.left, trackRect.bottom,
                opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP);
    }

    public void setListener(final AlphaListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the receiver of alpha changes.
     */
    public interface AlphaListener {
    }
}
