/*
 * Draws a rectangle of the current aspect ratio inside the view's padding: first a filled
 * rectangle, then an outlined one on top, both with one shared, lazily created Paint. Fill and
 * stroke colours come from optional colour state lists read from the theme attributes in the
 * constructor. drawableStateChanged resolves those lists against the current drawable state.
 * setAspect stores the width-to-height ratio and invalidates, so the next onDraw recomputes both
 * rectangles from the current size and padding.
 */
package ly.img.android.pesdk.ui.view;

import app.transform.MultiRect;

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

import app.draw.paint.PaintProvider;

/**
 * Draws a preview rectangle for a crop aspect ratio.
 */
public final class CropAspectView extends View
{
    /**
     * Screen density, read once at construction; onDraw derives the stroke width from it.
     */
    public final float density = getResources().getDisplayMetrics().density;

    /**
     * Width divided by height of the drawn rectangle; it stays 0 until setAspect is called.
     */
    public float aspect;

    /**
     * Last colour resolved from strokeColorList; it is also the fallback when the list has no
     * entry for the current state.
     */
    @ColorInt
    public int strokeColor;

    @Nullable
    public ColorStateList strokeColorList;

    @ColorInt
    public int fillColor;

    @Nullable
    public ColorStateList fillColorList;

    /**
     * One Paint serves both the fill and the outline pass, so onDraw resets colour, style and
     * width before each drawRect.
     */
    @NotNull
    public final Lazy paintLazy = (Lazy) LazyKt.lazy(PaintProvider.INSTANCE);

    /**
     * Creates an instance of this View
     *
     * @param context the context to use
     * @param attrs   the attributes of the view
     */
    public CropAspectView(@NotNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs, 0);
        // Clears the will-not-draw flag so that onDraw is called.
        setWillNotDraw(false);

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Styleable.attrs, 0, 0);

        TypedValue typedValue = new TypedValue();

        // Index 1 of Styleable.attrs holds the stroke colour list and index 0 the fill list; each
        // is applied only when present, otherwise the list stays null.
        if (typedArray.getValue(1, typedValue)) {
            setStrokeColorStateList$pesdk_mobile_ui_transform_release(ResourcesCompat.getColorStateList(
                    getResources(), typedValue.resourceId, context.getTheme()));
        }

        if (typedArray.getValue(0, typedValue)) {
            setFillColorStateList$pesdk_mobile_ui_transform_release(ResourcesCompat.getColorStateList(
                    getResources(), typedValue.resourceId, context.getTheme()));
        }

        // The TypedArray must be recycled once both values are read.
        typedArray.recycle();

        // Resolves the colours now, so the first draw does not use the zero defaults when lists
        // were given.
        drawableStateChanged();
    }

    @Override
    public final void drawableStateChanged()
    {
        super.drawableStateChanged();
        int[] states = getDrawableState();
        if (strokeColorList != null) {
            // Colours are resolved only here, so a list set later through a setter takes effect at
            // the next drawable state change.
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

    /**
     * Set the required aspect {@code width / height} of the view
     *
     * @param aspect ratio of the crop
     */
    public final void setAspect(float aspect)
    {
        this.aspect = aspect;
        invalidate();
    }

    public final float getAspect()
    {
        return aspect;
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

        // Stroke width is half a pixel per density unit, e.g. 1 px at density 2.
        float halfStroke = density * 0.5f;

        // The fill area is reduced by halfStroke in each dimension and shifted by floor(padding +
        // halfStroke / 2), so the fill sits inside the outline; with density 2 and padding 8, the
        // shift is floor(8.5) = 8 px.
        MultiRect fillRect = MultiRect.fitCentered(
                aspect, 1.0,
                getWidth() - (double) getPaddingLeft()
                        - getPaddingRight() - halfStroke,
                getHeight() - (double) getPaddingTop()
                        - getPaddingBottom() - halfStroke);

        fillRect.offset((float) Math.floor(getPaddingLeft() + halfStroke / 2.0),
                (float) Math.floor(getPaddingTop() + halfStroke / 2.0));
        if (canvas != null) {
            canvas.drawRect(fillRect, getPaint());
        }
        // Rects from fitCentered are recycled right after drawing and must not be used afterwards.
        fillRect.recycle();

        paint = getPaint();
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(halfStroke);

        // The outline uses the full content area without the stroke inset, offset by the padding
        // alone.
        MultiRect strokeRect = MultiRect.fitCentered(
                aspect, 1.0,
                (double) getWidth() - getPaddingLeft() - getPaddingRight(),
                (double) getHeight() - getPaddingTop() - getPaddingBottom());
        strokeRect.offset(getPaddingLeft(), getPaddingTop());
        if (canvas != null) {
            canvas.drawRect(strokeRect, getPaint());
        }
        strokeRect.recycle();
    }

}
