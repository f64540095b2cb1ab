package app.graphics;

/**
 * The outline of a graphics layer: the shape its shadow takes and, when the layer clips, the
 * shape its content is cut to.
 */
public interface LayerShape {
}
