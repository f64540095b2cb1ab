package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A ruler slider: a scale of ticks from min to max that is dragged sideways under a fixed centre
 * mark, with the current value written above the mark. The transform panel uses it for the
 * straighten angle (-45 to 45).
 */
public class AdjustSlider extends View {

    /** Called with every new value while the ruler is dragged. */
    public interface a_2 {
        void a(AdjustSlider slider, float value);
    }

    /** Distance between two ticks, in pixels; one tick is one unit of value. */
    private final float tickSpacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float min = 0;
    private float max = 100;
    private float value = 0;
    private float lastTouchX;
    private a_2 changeListener;

    public AdjustSlider(Context context) {
        this(context, null);
    }

    public AdjustSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        tickPaint.setColor(Color.argb(128, 255, 255, 255));
        tickPaint.setStrokeWidth(density);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMin(float min) {
        this.min = min;
        setValue(value);
    }

    public void setMax(float max) {
        this.max = max;
        setValue(value);
    }

    public float getValue() {
        return value;
    }

    /** Sets the value, kept within min and max, without calling the listener. */
    public void setValue(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setChangeListener(a_2 changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the ruler to the right moves lower values under the mark.
                float newValue = Math.max(min, Math.min(max, value - (event.getX() - lastTouchX) / tickSpacing));
                lastTouchX = event.getX();
                if (newValue != value) {
                    value = newValue;
                    invalidate();
                    if (changeListener != null) {
                        changeListener.a(this, value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float bottom = getHeight() - getPaddingBottom();
        float tickTop = bottom - getHeight() / 4f;
        // Every fifth tick is drawn twice as long.
        for (int tick = (int) Math.ceil(min); tick <= max; tick++) {
            float x = centerX + (tick - value) * tickSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            canvas.drawLine(x, tick % 5 == 0 ? tickTop - getHeight() / 8f : tickTop, x, bottom, tickPaint);
        }
        canvas.drawLine(centerX, tickTop - getHeight() / 4f, centerX, bottom, markPaint);
        canvas.drawText(String.format(Locale.ROOT, "%.0f°", value), centerX, tickTop - getHeight() / 3f, textPaint);
    }
}
