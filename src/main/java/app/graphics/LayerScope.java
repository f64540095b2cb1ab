package app.graphics;

import unit.Density;

/**
 * The settings of a graphics layer that a layer block writes: its shadow's elevation in pixels,
 * its shape and whether its content is clipped to that shape. Dp turn into pixels through the
 * layer's Density.
 */
public interface LayerScope extends Density {
    void setShadowElevation(float elevation);

    void setShape(LayerShape shape);

    void setClip(boolean clip);
}
