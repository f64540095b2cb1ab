/*
 * Exposes the canvas and packed size that a draw scope currently targets.
 */
package app.draw.canvas;

import app.draw.graphics.DrawCanvas;

public interface DrawContext {
    DrawCanvas getCanvas();

    long getSize();
}
