package geometry;

import android.graphics.RectF;

/**
 * A corner or side midpoint of a rect; the order of the constants is the order MultiRect's
 * switches use.
 */
public enum Edge {
    TOP_LEFT(0f, 0f),
    TOP(0.5f, 0f),
    LEFT(0f, 0.5f),
    RIGHT(1f, 0.5f),
    BOTTOM(0.5f, 1f),
    TOP_RIGHT(1f, 0f),
    BOTTOM_RIGHT(1f, 1f),
    BOTTOM_LEFT(0f, 1f);

    /** Where the point lies across and down the rect, 0 at left/top, 1 at right/bottom. */
    private final float xFactor;
    private final float yFactor;

    Edge(float xFactor, float yFactor) {
        this.xFactor = xFactor;
        this.yFactor = yFactor;
    }

    public float getX(RectF rect) {
        return rect.left + rect.width() * xFactor;
    }

    public float getY(RectF rect) {
        return rect.top + rect.height() * yFactor;
    }

    /** The point across the rect's center. */
    public Edge opposite() {
        switch (this) {
            case TOP_LEFT: return BOTTOM_RIGHT;
            case TOP: return BOTTOM;
            case LEFT: return RIGHT;
            case RIGHT: return LEFT;
            case BOTTOM: return TOP;
            case TOP_RIGHT: return BOTTOM_LEFT;
            case BOTTOM_RIGHT: return TOP_LEFT;
            default: return TOP_RIGHT;
        }
    }
}
