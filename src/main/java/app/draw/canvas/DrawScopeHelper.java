/*
 * Wraps a draw context so callers can clip its canvas; the canvas is fetched anew on each call, so
 * it follows context changes.
 */
package app.draw.canvas;

public final class DrawScopeHelper {
    public final DrawContext drawContext;

    public DrawScopeHelper(DrawContext drawContext) {
        this.drawContext = drawContext;
    }

    // Clips the context's canvas to the given rectangle.
    public final void draw(float left, float top, float right, float bottom, int clipOp) {
        this.drawContext.getCanvas().clipRect(left, top, right, bottom, clipOp);
    }
}
