/*
 * Declares a renderer's prepare, update and release hooks and a measure step returning Metrics,
 * which holds one x value.
 */
package app.text;

import app.settings.StateHandler;

public abstract class AbstractRenderer {
    public StateHandler engine;

    public static final class Metrics {
        public float x;
    }

    public abstract Metrics measure();
    public abstract void prepare();
    public abstract void release();
    public abstract void update();
}
