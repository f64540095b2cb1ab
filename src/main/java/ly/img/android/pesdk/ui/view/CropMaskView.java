/*
 * Draws a circle preview for a crop mask: a filled disc with an outlined circle of the same centre
 * on top, both drawn with one shared, lazily created Paint from BitmapPaintProvider. Fill and
 * stroke colours come from optional colour state lists read from the theme in the constructor.
 * drawableStateChanged resolves those lists against the drawable state. The radius depends only on
 * the view width and padding and is recomputed on every draw.
 */
package ly.img.android.pesdk.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;

import androidx.core.content.res.ResourcesCompat;

import kotlin.LazyKt;

import styles.Styleable;

import app.draw.paint.BitmapPaintProvider;

/**
 * Used by the {@link ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder} for visual representation of the crop mask.
 */
public final class CropMaskView extends View
{
    public final float density = getResources().getDisplayMetrics().density;

    @ColorInt
    public int strokeColor;

    @Nullable
    public ColorStateList strokeColorList;

    @ColorInt
    public int fillColor;

    @Nullable
    public ColorStateList fillColorList;

    @NotNull
    public final Lazy paintLazy = (Lazy) LazyKt.lazy(BitmapPaintProvider.INSTANCE);

    /**
     * Creates an instance of this View
     *
     * @param context the context to use
     * @param attrs   the attributes of the view
     */
    public CropMaskView(@NotNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs, 0);
        setWillNotDraw(false);

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Styleable.attrs, 0, 0);

        TypedValue typedValue = new TypedValue();

        // Index 1 gives the stroke colour list and index 0 the fill list; an absent attribute
        // leaves its list null.
        if (typedArray.getValue(1, typedValue)) {
            setStrokeColorStateList$pesdk_mobile_ui_transform_release(ResourcesCompat.getColorStateList(
                    getResources(), typedValue.resourceId, context.getTheme()));
        }

        if (typedArray.getValue(0, typedValue)) {
            setFillColorStateList$pesdk_mobile_ui_transform_release(ResourcesCompat.getColorStateList(
                    getResources(), typedValue.resourceId, context.getTheme()));
        }

        typedArray.recycle();

        // Resolves the initial colours before the first draw.
        drawableStateChanged();
    }

    @Override
    public final void drawableStateChanged()
    {
        super.drawableStateChanged();
        int[] states = getDrawableState();
        if (strokeColorList != null) {
            // The current colour is the fallback when the list has no entry for these states.
            strokeColor = strokeColorList.getColorForState(states, strokeColor);
        }

        if (fillColorList != null) {
            fillColor = fillColorList.getColorForState(states, fillColor);
        }
    }

    /**
     * Returns the lazily created paint.
     *
     * @return the paint used for drawing
     */
    @NotNull
    public final Paint getPaint()
    {
        return (Paint) paintLazy.getValue();
    }

    public final ColorStateList getStrokeColorStateList$pesdk_mobile_ui_transform_release()
    {
        return strokeColorList;
    }

    public final void setStrokeColorStateList$pesdk_mobile_ui_transform_release(ColorStateList colorList)
    {
        strokeColorList = colorList;
    }

    public final ColorStateList getFillColorStateList$pesdk_mobile_ui_transform_release()
    {
        return fillColorList;
    }

    public final void setFillColorStateList$pesdk_mobile_ui_transform_release(ColorStateList colorList)
    {
        fillColorList = colorList;
    }

    @Override
    public final void onDraw(@Nullable Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = getPaint();
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);

        // Stroke width is half a pixel per density unit.
        float halfStroke = density * 0.5f;

        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        // Takes the largest of the left, top and bottom padding; the right padding is not
        // considered.
        float radius = Math.max(
                getPaddingLeft(), Math.max(
                getPaddingTop(), getPaddingBottom()));
        // The radius is 65% of the distance from the horizontal centre to that padding: width 200
        // and largest padding 10 give (100 - 10) * 0.65 = 58.5. The view height does not limit it.
        radius = (centerX - radius) * 0.65f;

        if (canvas != null) {
            // The disc is drawn halfStroke smaller, so it stays inside the outline that is drawn
            // next at the full radius.
            canvas.drawCircle(centerX, centerY, radius - halfStroke, getPaint());
        }

        // The shared Paint is switched to stroke style and width before the outline is drawn.
        paint = getPaint();
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(halfStroke);
        if (canvas != null) {
            canvas.drawCircle(centerX, centerY, radius, getPaint());
        }
    }
}
