package app.draw.canvas;

import android.support.v4.media.c_2;

import app.draw.graphics.ColorFilterHolder;
import unit.Density;

/**
 * What drawing code draws through: a canvas and size (the DrawContext), the display's density,
 * and shapes filled or stroked with a brush.
 */
public interface DrawScope extends Density {
    DrawContext getDrawContext();

    /**
     * The drawing size, packed as app.draw.geometry.Size packs it.
     */
    default long getSize() {
        return getDrawContext().getSize();
    }

    /**
     * A rectangle at topLeft (a packed Offset) of the given packed size, painted with brush in
     * style (Fill or a Stroke).
     */
    void drawRect(c_2 brush, long topLeft, long size, float alpha, c_2 style, ColorFilterHolder colorFilter,
            int blendMode);
}
