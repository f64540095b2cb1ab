package app.text;

import app.settings.i_2;

/**
 * Renderer lifecycle of measure, prepare, update and release. engine stays null until assigned.
 */
public abstract class AbstractRenderer {
    public i_2 engine;

    public static final class Metrics {
        public float x;
    }

    public abstract Metrics measure();
    public abstract void prepare();
    public abstract void release();
    public abstract void update();
}
