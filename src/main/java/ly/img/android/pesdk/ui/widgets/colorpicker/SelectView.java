/*
 * Saturation and brightness square of the color picker: it draws two stacked gradients for the
 * current hue and a ring-shaped thumb at the selected point. A touch sets saturation from the x
 * position and brightness from the y position, each clamped to 0..1. Brightness is stored
 * inverted, so the top is full value and the bottom is black. The hue comes from HueView through
 * updateHue or from setColor. When the ignore flag is true, the resulting color goes to the owning
 * picker's AlphaView and is then reported through notifyColorPicked. onSizeChanged builds the
 * thumb bitmap and both gradients from the view's size.
 */
package ly.img.android.pesdk.ui.widgets.colorpicker;

import app.transform.MultiRect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.BitmapPool;

public class SelectView extends View {

    public final float density;
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();
    public final RectF trackBounds = new RectF();
    public LinearGradient horizontalGradient;
    public LinearGradient verticalGradient;
    public float hue = 0;
    public float saturation = 0;
    /**
     * Stored as 1 minus the HSV value, so 0 means full brightness at the top of the square.
     */
    public float brightness = 0;
    public Bitmap thumbBitmap;
    public SelectListener listener;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);

        density = getResources().getDisplayMetrics().density;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float l = getPaddingLeft();
        float t = getPaddingTop();
        float r = w - getPaddingRight();
        float b = h - getPaddingBottom();
        bounds.set(l, t, r, b);
        trackBounds.set(bounds);
        // Thumb geometry in dp: the bitmap is (9 + 3) * 2 = 24dp wide and 2 * 2 + 24 = 28dp tall,
        // for example 48 by 56 pixels at density 2, which leaves room for the shadow under the
        // ring.
        float strokeRadius = 2f * density;
        float shadowWidth = 3f * density;
        float radius = 9f * density;

        float diameter = (radius + shadowWidth) * 2;
        float height = strokeRadius * 2 + diameter;


        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setColor(0xFFFFFFFF);
        bitmapPaint.setStrokeWidth(strokeRadius);
        bitmapPaint.setShadowLayer(shadowWidth, 0f, strokeRadius, 0x7F000000);


        float centerY = height / 2f;
        MultiRect targetRect = MultiRect.obtainSet(shadowWidth, centerY - radius, diameter - shadowWidth, centerY + radius);
        thumbBitmap = BitmapPool.instance.obtain((int) Math.ceil(diameter), (int) Math.ceil(height), Bitmap.Config.ARGB_8888);
        // Cleared to transparent so that only the ring and its shadow end up in the bitmap.
        thumbBitmap.eraseColor(0x00000000);
        Canvas thumbBitmapCanvas = new Canvas(thumbBitmap);
        thumbBitmapCanvas.drawOval(targetRect, bitmapPaint);
        targetRect.recycle();


        // The gradients span the padded bounds, so they are rebuilt on every size change.
        updateGradients();
    }

    public final void updateGradients() {
        float[] hsv = new float[3];
        hsv[0] = hue;
        hsv[1] = 1;
        hsv[2] = 1;

        final int[] colors = new int[2];
        // This layer fades from a fully transparent hue color at the top to opaque black at the
        // bottom, darkening the layer under it.
        colors[0] = Color.HSVToColor(0, hsv);
        colors[1] = Color.HSVToColor(0xFF, new float[]{hue, 1, 0});

        final int[] colors2 = new int[2];
        // This layer runs left to right from white to the pure hue, which spreads saturation
        // across the width.
        colors2[0] = Color.HSVToColor(0xFF, new float[]{hue, 0, 1});
        colors2[1] = Color.HSVToColor(0xFF, new float[]{hue, 1, 1});

        final float[] position = new float[]{0, 1};

        // onDraw paints verticalGradient first and horizontalGradient over it, both in the same
        // rounded track.
        verticalGradient = new LinearGradient(
                0, 0, bounds.width(), 0,
                colors2, position, Shader.TileMode.CLAMP);
        horizontalGradient = new LinearGradient(
                0, 0, 0, bounds.height(),
                colors, position, Shader.TileMode.CLAMP);
    }

    public final void updateHue(float newHue, boolean ignore) {
        this.hue = newHue;
        updateGradients();

        // Notifies before redrawing; with ignore false, as setColor passes, nothing is sent to the
        // picker.
        notifyListener(ignore);

        if (ThreadUtils.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public final void notifyListener(final boolean ignore) {

        // Colors are sent on only when ignore is true, which both touch events and hue changes
        // from HueView pass.
        if (listener != null && ignore) {
            int colorSelection = getColorSelection();
            // The listener is always the owning ColorPickerView.
            ColorPickerView view = (ColorPickerView) listener;
            view.alphaView.setColor(colorSelection);
            view.notifyColorPicked();
        }
    }

    /**
     * Returns the color at full alpha; for example hue 120, saturation 0.5 and brightness 0.25
     * give HSV (120, 0.5, 0.75).
     */
    public int getColorSelection() {
        return Color.HSVToColor(
                new float[]{
                        hue, saturation, 1 - brightness
                }
        );
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        paint.setShader(verticalGradient);
        canvas.drawRoundRect(trackBounds, density * 2, density * 2, paint);

        paint.setShader(horizontalGradient);
        canvas.drawRoundRect(trackBounds, density * 2, density * 2, paint);

        float normalizedProgressX = saturation;
        float normalizedProgressY = brightness;


        if (thumbBitmap != null) {
            // Centers the thumb bitmap on the selected point: saturation sets x and brightness
            // sets y within trackBounds.
            float xx = trackBounds.left + trackBounds.width() * normalizedProgressX - thumbBitmap.getWidth() / 2f;
            float yy = trackBounds.top + trackBounds.height() * normalizedProgressY - thumbBitmap.getHeight() / 2f;
            canvas.drawBitmap(thumbBitmap, xx, yy, paint);
        }
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Example: with trackBounds starting at x 10 and 200 wide, a touch at x 110 gives
        // saturation 0.5; a point outside the track is clamped below.
        saturation = (x - trackBounds.left) / trackBounds.width();
        brightness = (y - trackBounds.top) / trackBounds.height();

        if (saturation < 0) {
            saturation = 0;
        } else if (saturation > 1) {
            saturation = 1;
        }

        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 1) {
            brightness = 1;
        }

        notifyListener(true);

        if (ThreadUtils.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }

        // The event is always consumed, so the view keeps receiving the later move events of a
        // drag.
        return true;
    }

    public void setColor(int selectedColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);

        saturation = hsv[1];
        // Converts the HSV value into inverted brightness; updateHue with false then sets the hue
        // and gradients without notifying the picker.
        brightness = 1 - hsv[2];

        updateHue(hsv[0], false);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Listen for changes in the selection
     */
    public interface SelectListener {
    }
}
