package app.draw.canvas;

/**
 * The scope a draw modifier draws in: a DrawScope around the content it decorates (which
 * app.layout.LayoutDrawScope draws on request).
 */
public interface ContentDrawScope extends DrawScope {
}
