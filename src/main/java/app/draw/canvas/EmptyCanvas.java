package app.draw.canvas;

import android.graphics.Canvas;

import app.draw.graphics.DrawCanvas;

/**
 * The canvas of a draw scope that has not been given one: a platform Canvas with no bitmap
 * behind it, so what is drawn on it lands nowhere.
 */
public final class EmptyCanvas extends DrawCanvas {
    public EmptyCanvas() {
        super(new Canvas());
    }
}
