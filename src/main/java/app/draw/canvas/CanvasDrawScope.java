/*
 * Draws rectangles, rounded rectangles, circles and paths onto the canvas held in drawParams,
 * reusing one lazily created fill paint and one stroke paint rather than making a paint per call.
 * Each draw method turns packed long geometry into floats, gets a paint from configurePaint (solid
 * color) or applyBrushPaint/createPaint (brush), and hands both to the canvas. Both paint paths
 * start in selectPaint, which picks the paint for the style and syncs its stroke settings; they
 * then write only the properties that differ from the paint's current state. The anonymous
 * drawContext, getSize and the density methods all read the same drawParams, so swapping its
 * canvas, size or density redirects every later call.
 */
package app.draw.canvas;

import android.graphics.Paint;
import android.support.v4.media.c_2;

import app.draw.defaults.DensityDefaults;
import app.draw.geometry.CornerRadius;
import app.draw.geometry.Offset;
import app.draw.geometry.Size;
import app.draw.graphics.AndroidPaint;
import app.draw.graphics.ColorFilterHolder;
import app.draw.graphics.ColorUtils;
import app.draw.graphics.DrawCanvas;
import app.draw.graphics.PaintMaps;
import app.draw.graphics.PaintSource;
import app.draw.graphics.Path;
import app.draw.math.OffsetUtils;
import unit.Density;
import unit.DensityImpl;
import app.draw.unit.LayoutDirection;
import app.editor2.CommonUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class CanvasDrawScope implements DrawScope {
    /**
     * Null until the first Fill request in selectPaint creates it; the same instance is then
     * reused for every later fill draw.
     */
    public AndroidPaint fillPaint;
    /**
     * Created on the first Stroke request; width, cap, miter and join are compared against each
     * incoming Stroke, so settings persist between calls until a differing stroke arrives.
     */
    public AndroidPaint strokePaint;
    /**
     * Starts with default density, left-to-right direction, an EmptyCanvas and Size.UNSPECIFIED;
     * callers replace these fields to retarget drawing.
     */
    public final DrawParams drawParams = new DrawParams();
    /**
     * Live view over drawParams: getSize, getCanvas and setSize read or write the outer scope's
     * fields, so the context keeps no copy of its own.
     */
    public final DrawContext drawContext = new DrawContext() {
        // Built with this context, so its clipping asks getCanvas on each call and follows
        // whichever canvas drawParams holds at that moment.
        public final DrawScopeHelper helper = new DrawScopeHelper(this);

        @Override
        public final long getSize() {
            return CanvasDrawScope.this.drawParams.size;
        }

        @Override
        public final DrawCanvas getCanvas() {
            return CanvasDrawScope.this.drawParams.canvas;
        }

        public final void setSize(long size) {
            CanvasDrawScope.this.drawParams.size = size;
        }
    };

    /**
     * Prepares the shared paint for a solid color. An alpha other than 1 is folded into the
     * color's own alpha by multiplication, e.g. a color with alpha 0.8 drawn at alpha 0.5 ends
     * with alpha 0.4. Color, color filter, blend mode and bitmap filtering are each written only
     * when they differ from the paint's state, which skips redundant native calls on repeated
     * draws.
     */
    public static PaintSource configurePaint(CanvasDrawScope scope, long color, c_2 style, float alpha,
            ColorFilterHolder colorFilter, int blendMode) {
        PaintSource paint = scope.selectPaint(style);
        if (!(alpha == 1.0F)) {
            color = ColorUtils.withAlpha(color, ColorUtils.getAlpha(color) * alpha);
        }
        AndroidPaint androidPaint = (AndroidPaint) paint;
        // The native ARGB int is compared in the high 32 bits of the packed color.
        long currentColor = (long) androidPaint.internalPaint.getColor() << 32;
        if (!ColorUtils.isEqual(currentColor, color)) {
            androidPaint.setColor(color);
        }
        // A shader left by an earlier brush draw would otherwise override the solid color; both
        // the wrapper field and the native paint are cleared so they stay in step.
        if (androidPaint.shader != null) {
            androidPaint.shader = null;
            androidPaint.internalPaint.setShader(null);
        }
        // The wrapper keeps the holder for later comparison while the native paint gets the
        // holder's native filter, or none when the holder is null.
        if (!Intrinsics.areEqual(androidPaint.colorFilter, colorFilter)) {
            androidPaint.colorFilter = colorFilter;
            androidPaint.internalPaint.setColorFilter(colorFilter != null ? colorFilter.nativeColorFilter : null);
        }
        if (androidPaint.blendMode != blendMode) {
            androidPaint.setBlendMode(blendMode);
        }
        // Solid-color draws force bitmap filtering on, whatever an earlier brush draw left.
        if (!androidPaint.internalPaint.isFilterBitmap()) {
            androidPaint.internalPaint.setFilterBitmap(true);
        }
        return paint;
    }

    /**
     * Converts the packed top-left offset and size into edges: topLeft (10, 20) with size 30x40
     * gives left 10, top 20, right 40, bottom 60.
     */
    public final void drawRect(long color, long topLeft, long size, float alpha, c_2 style,
            ColorFilterHolder colorFilter, int blendMode) {
        Intrinsics.checkNotNullParameter(style, "style");
        DrawCanvas canvas = drawParams.canvas;
        float left = Offset.getX(topLeft);
        float top = Offset.getY(topLeft);
        float right = Size.getWidth(size) + Offset.getX(topLeft);
        float bottom = Size.getHeight(size) + Offset.getY(topLeft);
        canvas.drawRect(left, top, right, bottom, configurePaint(this, color, style, alpha, colorFilter, blendMode));
    }

    /**
     * Brush overload: same edge math as the color version, corner radii taken from the packed
     * cornerRadius as separate x and y values, and the paint from applyBrushPaint.
     */
    public final void drawRoundRect(c_2 brush, long topLeft, long size, long cornerRadius, float alpha,
            c_2 style, ColorFilterHolder colorFilter, int blendMode) {
        Intrinsics.checkNotNullParameter(brush, "brush");
        Intrinsics.checkNotNullParameter(style, "style");
        drawParams.canvas.drawRoundRect(Offset.getX(topLeft), Offset.getY(topLeft),
                Offset.getX(topLeft) + Size.getWidth(size), Offset.getY(topLeft) + Size.getHeight(size),
                CornerRadius.getX(cornerRadius), CornerRadius.getY(cornerRadius),
                applyBrushPaint(this, brush, style, alpha, colorFilter, blendMode));
    }

    /**
     * Solid-color overload; here style comes before alpha, unlike the brush overload, and style is
     * not null-checked, so a null style reaches selectPaint and ends in
     * NoWhenBranchMatchedException.
     */
    public final void drawRoundRect(long color, long topLeft, long size, long cornerRadius, c_2 style, float alpha,
            ColorFilterHolder colorFilter, int blendMode) {
        DrawCanvas canvas = drawParams.canvas;
        float left = Offset.getX(topLeft);
        float top = Offset.getY(topLeft);
        float right = Size.getWidth(size) + Offset.getX(topLeft);
        float bottom = Size.getHeight(size) + Offset.getY(topLeft);
        canvas.drawRoundRect(left, top, right, bottom, CornerRadius.getX(cornerRadius),
                CornerRadius.getY(cornerRadius), configurePaint(this, color, style, alpha, colorFilter, blendMode));
    }

    /**
     * Half the current size on each axis, e.g. a 200x100 area gives center (100, 50).
     */
    public final long getCenter() {
        long size = getDrawContext().getSize();
        return OffsetUtils.offsetOf(Size.getWidth(size) / 2.0F, Size.getHeight(size) / 2.0F);
    }

    /**
     * Returns the fill paint for Fill.INSTANCE and the stroke paint for any Stroke, creating each
     * on first use; any other style throws NoWhenBranchMatchedException. For strokes every
     * property is compared before writing, so the shared paint keeps the last stroke's settings
     * until a differing Stroke comes in.
     */
    public final PaintSource selectPaint(c_2 drawStyle) {
        AndroidPaint paint;
        if (Intrinsics.areEqual(drawStyle, Fill.INSTANCE)) {
            paint = fillPaint;
            if (paint == null) {
                paint = new AndroidPaint();
                paint.setStyle(0);
                fillPaint = paint;
            }
        } else {
            if (!(drawStyle instanceof Stroke)) {
                throw new NoWhenBranchMatchedException();
            }
            paint = strokePaint;
            if (paint == null) {
                paint = new AndroidPaint();
                paint.setStyle(1);
                strokePaint = paint;
            }
            Stroke stroke = (Stroke) drawStyle;

            float strokeWidth = paint.internalPaint.getStrokeWidth();
            float width = stroke.width;
            if (!(strokeWidth == width)) {
                paint.setStrokeWidth(width);
            }

            // Reads the native cap back as the stroke's integer code so it can be compared with
            // stroke.cap; a null cap or an unmatched index counts as code 0.
            Paint.Cap strokeCap = paint.internalPaint.getStrokeCap();
            int capIndex = strokeCap == null ? -1
                    : PaintMaps.$SwitchMap$android$graphics$Paint$Style[strokeCap.ordinal()];
            int currentCap;
            if (capIndex == 2) {
                currentCap = 1;
            } else if (capIndex == 3) {
                currentCap = 2;
            } else {
                currentCap = 0;
            }
            int cap = stroke.cap;
            if (currentCap != cap) {
                // Codes map 2 to SQUARE, 1 to ROUND and anything else to BUTT.
                paint.internalPaint.setStrokeCap(cap == 2 ? Paint.Cap.SQUARE
                        : cap == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            }

            float strokeMiter = paint.internalPaint.getStrokeMiter();
            float miter = stroke.miter;
            if (!(strokeMiter == miter)) {
                paint.internalPaint.setStrokeMiter(miter);
            }

            // Same read-back for the join: a null join or an unmatched index counts as code 0.
            Paint.Join strokeJoin = paint.internalPaint.getStrokeJoin();
            int joinIndex = strokeJoin == null ? -1
                    : PaintMaps.$SwitchMap$android$graphics$Paint$Join[strokeJoin.ordinal()];
            int currentJoin;
            if (joinIndex == 2) {
                currentJoin = 2;
            } else if (joinIndex == 3) {
                currentJoin = 1;
            } else {
                currentJoin = 0;
            }
            int join = stroke.join;
            if (currentJoin != join) {
                Paint.Join nativeJoin;
                // Codes map 0 to MITER, 1 to ROUND, 2 to BEVEL; any other code also falls back to
                // MITER.
                if (join == 0) {
                    nativeJoin = Paint.Join.MITER;
                } else if (join == 2) {
                    nativeJoin = Paint.Join.BEVEL;
                } else if (join == 1) {
                    nativeJoin = Paint.Join.ROUND;
                } else {
                    nativeJoin = Paint.Join.MITER;
                }
                paint.internalPaint.setStrokeJoin(nativeJoin);
            }

            if (!Intrinsics.areEqual(paint.pathEffect, stroke.pathEffect)) {
                CommonUtils pathEffect = stroke.pathEffect;
                paint.internalPaint.setPathEffect(null);
                paint.pathEffect = pathEffect;
            }
        }
        return paint;
    }

    @Override
    public final float getDensity() {
        return drawParams.density.getDensity();
    }

    /**
     * Brush paint setup on top of selectPaint. With a non-null brush the paint's alpha is set to
     * full and its color and shader are reset; without one only the paint alpha is synced to the
     * alpha argument. Color filter and blend mode follow the same compare-then-set rule as
     * configurePaint, and filterQuality 0 turns bitmap filtering off while any other value turns
     * it on.
     */
    public final PaintSource createPaint(c_2 brush, c_2 style, float alpha, ColorFilterHolder colorFilter,
            int blendMode, int filterQuality) {
        PaintSource paint = selectPaint(style);
        AndroidPaint androidPaint = (AndroidPaint) paint;
        if (brush != null) {
            getSize();
            androidPaint.setAlpha(1.0F);
            androidPaint.setColor(!(alpha == 1.0F) ? ColorUtils.withAlpha(0L, ColorUtils.getAlpha(0L) * alpha) : 0L);
            if (androidPaint.shader != null) {
                androidPaint.clearShader();
            }
        } else {
            // The native alpha is 0 to 255, so it is compared as a fraction: 128 reads as about
            // 0.502, which differs from 0.5, so the paint is rewritten.
            if (!(androidPaint.internalPaint.getAlpha() / 255.0F == alpha)) {
                androidPaint.setAlpha(alpha);
            }
        }

        if (!Intrinsics.areEqual(androidPaint.colorFilter, colorFilter)) {
            androidPaint.colorFilter = colorFilter;
            androidPaint.internalPaint.setColorFilter(colorFilter == null ? null : colorFilter.nativeColorFilter);
        }
        if (androidPaint.blendMode != blendMode) {
            androidPaint.setBlendMode(blendMode);
        }
        if ((androidPaint.internalPaint.isFilterBitmap() ? 1 : 0) != filterQuality) {
            androidPaint.internalPaint.setFilterBitmap(filterQuality != 0);
        }
        return paint;
    }

    public final void drawCircle(long color, float radius, long center, float alpha, c_2 style,
            ColorFilterHolder colorFilter, int blendMode) {
        Intrinsics.checkNotNullParameter(style, "style");
        // The packed center offset goes to the canvas unchanged with the radius; no edge math is
        // needed.
        drawParams.canvas.drawCircle(center, radius, configurePaint(this, color, style, alpha, colorFilter, blendMode));
    }

    @Override
    public final float getFontScale() {
        return drawParams.density.getFontScale();
    }

    public final void drawPath(Path path, c_2 brush, float alpha, c_2 style, ColorFilterHolder colorFilter,
            int blendMode) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(brush, "brush");
        Intrinsics.checkNotNullParameter(style, "style");
        // The path is drawn as given; only the paint depends on brush, style and alpha.
        drawParams.canvas.drawPath(path, applyBrushPaint(this, brush, style, alpha, colorFilter, blendMode));
    }

    /**
     * Same edge math as the color drawRect; the paint comes from applyBrushPaint, which asks for
     * bitmap filtering through filterQuality 1.
     */
    @Override
    public final void drawRect(c_2 brush, long topLeft, long size, float alpha, c_2 style,
            ColorFilterHolder colorFilter, int blendMode) {
        Intrinsics.checkNotNullParameter(brush, "brush");
        Intrinsics.checkNotNullParameter(style, "style");
        DrawCanvas canvas = drawParams.canvas;
        float left = Offset.getX(topLeft);
        float top = Offset.getY(topLeft);
        float right = Size.getWidth(size) + Offset.getX(topLeft);
        float bottom = Size.getHeight(size) + Offset.getY(topLeft);
        canvas.drawRect(left, top, right, bottom, applyBrushPaint(this, brush, style, alpha, colorFilter, blendMode));
    }

    public final void drawPath(Path path, long color, float alpha, c_2 style, ColorFilterHolder colorFilter,
            int blendMode) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(style, "style");
        // Solid-color counterpart of the brush drawPath; configurePaint scales the color's alpha
        // by alpha.
        drawParams.canvas.drawPath(path, configurePaint(this, color, style, alpha, colorFilter, blendMode));
    }

    /**
     * Shared brush entry for drawRoundRect, drawPath and drawRect; fixes filterQuality at 1, which
     * turns bitmap filtering on.
     */
    public static PaintSource applyBrushPaint(CanvasDrawScope scope, c_2 brush, c_2 style, float alpha,
            ColorFilterHolder colorFilter, int blendMode) {
        return scope.createPaint(brush, style, alpha, colorFilter, blendMode, 1);
    }

    @Override
    public final DrawContext getDrawContext() {
        return drawContext;
    }

    /**
     * Conversions delegate to Density's default implementations, passing this scope, whose
     * getDensity and getFontScale read drawParams.density.
     */
    @Override
    public final int roundToPx(float value) {
        return Density.DefaultImpls.roundToPx(this, value);
    }

    @Override
    public final long toSize(long value) {
        return Density.DefaultImpls.toSize(this, value);
    }

    @Override
    public final float toPx(long value) {
        return Density.DefaultImpls.toPx(this, value);
    }

    /**
     * Reads through the draw context, which returns drawParams.size; that is Size.UNSPECIFIED
     * until something sets a size.
     */
    @Override
    public final long getSize() {
        return getDrawContext().getSize();
    }

    @Override
    public final float toPx(float value) {
        return Density.DefaultImpls.toPx(this, value);
    }

    /**
     * Mutable holder for the current drawing target; everything the scope draws or measures reads
     * these four fields.
     */
    public static final class DrawParams {
        public Density density;
        public LayoutDirection layoutDirection;
        public DrawCanvas canvas;
        public long size;

        public DrawParams() {
            DensityImpl density = DensityDefaults.DEFAULT;
            LayoutDirection layoutDirection = LayoutDirection.Ltr;
            // Until a real canvas is set, draws go to this EmptyCanvas instance.
            EmptyCanvas canvas = new EmptyCanvas();
            long size = Size.UNSPECIFIED;

            this.density = density;
            this.layoutDirection = layoutDirection;
            this.canvas = canvas;
            this.size = size;
        }

        @Override
        public final String toString() {
            // The size goes through Size.formatSize because the packed long on its own is not
            // readable.
            return "DrawParams(density=" + density + ", layoutDirection=" + layoutDirection + ", canvas=" + canvas
                    + ", size=" + ((Object) Size.formatSize(size)) + ')';
        }

        public final void setCanvas(DrawCanvas canvas) {
            // Setters reject null; hashCode calls hashCode on density, layoutDirection and canvas,
            // so those fields must not be null.
            Intrinsics.checkNotNullParameter(canvas, "<set-?>");
            this.canvas = canvas;
        }

        public final void setDensity(Density density) {
            Intrinsics.checkNotNullParameter(density, "<set-?>");
            this.density = density;
        }

        public final void setLayoutDirection(LayoutDirection layoutDirection) {
            Intrinsics.checkNotNullParameter(layoutDirection, "<set-?>");
            this.layoutDirection = layoutDirection;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DrawParams)) {
                return false;
            }
            DrawParams other2 = (DrawParams) other;
            // Value equality over all four fields; layoutDirection is compared by reference and
            // size as a raw packed long.
            if (!Intrinsics.areEqual(density, other2.density) || layoutDirection != other2.layoutDirection
                    || !Intrinsics.areEqual(canvas, other2.canvas)) {
                return false;
            }
            return size == other2.size;
        }

        @Override
        public final int hashCode() {
            // Combines the same fields equals compares with the usual 31 multiplier, so equal
            // objects hash alike.
            return (((((density.hashCode() * 31) + layoutDirection.hashCode()) * 31) + canvas.hashCode()) * 31)
                    + Long.hashCode(size);
        }
    }
}
