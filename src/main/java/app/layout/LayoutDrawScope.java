/*
 * Holds no drawing state of its own: every draw call, the draw context, the density and the font
 * scale are passed straight to canvasDrawScope, so modifier drawing and content drawing share one
 * canvas, transform and size.
 */
package app.layout;

import android.support.v4.media.c_2;

import app.draw.canvas.CanvasDrawScope;
import app.draw.canvas.ContentDrawScope;
import app.draw.canvas.DrawContext;
import app.draw.canvas.DrawScope;
import app.draw.graphics.ColorFilterHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The scope a layout hands its draw modifiers: it draws through a CanvasDrawScope, and
 * drawContent draws the layout's own content into the same scope.
 */
public final class LayoutDrawScope implements ContentDrawScope {
    public final CanvasDrawScope canvasDrawScope;
    /**
     * Called only from drawContent; a modifier that never calls drawContent leaves the layout's
     * content undrawn.
     */
    public final Function1<DrawScope, Unit> content;

    public LayoutDrawScope(CanvasDrawScope canvasDrawScope, Function1<DrawScope, Unit> content) {
        this.canvasDrawScope = canvasDrawScope;
        this.content = content;
    }

    public void drawContent() {
        // The content gets the wrapped CanvasDrawScope as its receiver, not this scope.
        content.invoke(canvasDrawScope);
    }

    @Override
    public DrawContext getDrawContext() {
        return canvasDrawScope.getDrawContext();
    }

    @Override
    public void drawRect(c_2 brush, long topLeft, long size, float alpha, c_2 style, ColorFilterHolder colorFilter,
            int blendMode) {
        // All arguments go through unchanged; topLeft and size stay packed in their longs.
        canvasDrawScope.drawRect(brush, topLeft, size, alpha, style, colorFilter, blendMode);
    }

    @Override
    public float getDensity() {
        return canvasDrawScope.getDensity();
    }

    @Override
    public float getFontScale() {
        return canvasDrawScope.getFontScale();
    }
}
