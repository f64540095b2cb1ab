package obvilix;

import android.graphics.Canvas;

import app.random.SeededRandom;
import app.text.design.LayoutSize;
import app.transform.MultiRect;

/**
 * Classes that implement this interface can be used as text design renderers.
 */
public interface ObviLixRenderer {

    /**
     * Draws the design to the canvas.
     *
     * @param canvas         The canvas for the design to be drawn to.
     * @param canvasSize     The size of the canvas.
     * @param relativeInsets The insets of the design, relative to the size of the canvas.
     * @param colorFilter    The color applied to the paint.
     * @param random         A random generator. Use this for every randomized output.
     */
    public void draw(Canvas canvas, LayoutSize canvasSize, MultiRect relativeInsets, int colorFilter, SeededRandom random);
}
