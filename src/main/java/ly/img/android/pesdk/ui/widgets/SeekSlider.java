package ly.img.android.pesdk.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider from min to max. The bar is filled from the neutral start point to the
 * value; with steps set, the value moves in that many steps over the range, and a value dragged
 * near the snap value sticks to it.
 */
public class SeekSlider extends View {

  /**
   * a: the value changed while dragging; b: the user let go of the slider.
   */
  public interface a_2 {
    void a(SeekSlider seekSlider, float value);

    void b(SeekSlider seekSlider);
  }

  /**
   * How near, as a part of the range, a dragged value must come to the snap value to stick to it.
   */
  private static final float SNAP_RANGE = 0.03f;

  private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float thumbRadius;
  private float min = 0f;
  private float max = 1f;
  private float value = 0f;
  private float neutralStartPoint = 0f;
  private float snapValue = Float.NaN;
  private int steps = 0;
  private a_2 listener;

  public SeekSlider(Context context) {
    this(context, null);
  }

  public SeekSlider(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = context.getResources().getDisplayMetrics().density;
    thumbRadius = 8 * density;
    trackPaint.setColor(Color.argb(96, 255, 255, 255));
    trackPaint.setStrokeWidth(2 * density);
    fillPaint.setColor(Color.WHITE);
    fillPaint.setStrokeWidth(2 * density);
    thumbPaint.setColor(Color.WHITE);
  }

  public void setOnSeekBarChangeListener(a_2 listener) {
    this.listener = listener;
  }

  public float getMin() {
    return min;
  }

  public void setMin(float min) {
    this.min = min;
    setValue(value);
  }

  public float getMax() {
    return max;
  }

  public void setMax(float max) {
    this.max = max;
    setValue(value);
  }

  public float getValue() {
    return value;
  }

  public void setValue(float value) {
    this.value = Math.max(Math.min(min, max), Math.min(Math.max(min, max), value));
    invalidate();
  }

  public void setSteps(int steps) {
    this.steps = steps;
  }

  public void setSnapValue(float snapValue) {
    this.snapValue = snapValue;
  }

  public void setNeutralStartPoint(float neutralStartPoint) {
    this.neutralStartPoint = neutralStartPoint;
    invalidate();
  }

  /**
   * The value as a part of the range, 0 at min and 1 at max.
   */
  public float getPercentageProgress() {
    return max == min ? 0f : (value - min) / (max - min);
  }

  public void setPercentageProgress(float progress) {
    setValue(min + progress * (max - min));
  }

  private float toX(float v) {
    float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    float part = max == min ? 0f : (v - min) / (max - min);
    return getPaddingLeft() + thumbRadius + part * width;
  }

  private float fromX(float x) {
    float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    float part = width <= 0 ? 0f : (x - getPaddingLeft() - thumbRadius) / width;
    part = Math.max(0f, Math.min(1f, part));
    if (steps > 0) {
      part = Math.round(part * steps) / (float) steps;
    }
    float v = min + part * (max - min);
    if (!Float.isNaN(snapValue) && Math.abs(v - snapValue) <= Math.abs(max - min) * SNAP_RANGE) {
      v = snapValue;
    }
    return v;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float y = getHeight() / 2f;
    canvas.drawLine(toX(min), y, toX(max), y, trackPaint);
    float neutral = Math.max(Math.min(min, max), Math.min(Math.max(min, max), neutralStartPoint));
    canvas.drawLine(toX(neutral), y, toX(value), y, fillPaint);
    canvas.drawCircle(toX(value), y, thumbRadius, thumbPaint);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        getParent().requestDisallowInterceptTouchEvent(true);
      case MotionEvent.ACTION_MOVE:
        setValue(fromX(event.getX()));
        if (listener != null) {
          listener.a(this, value);
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (listener != null) {
          listener.b(this);
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }
}
