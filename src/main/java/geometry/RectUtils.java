package geometry;

import android.graphics.Rect;

import java.util.Arrays;

/**
 * Distances, snapping to guide values and cutting spans out of rects.
 */
public final class RectUtils {

    private RectUtils() {
    }

    /** The distance between (x1, y1) and (x2, y2): (0, 0) to (3, 4) gives 5. */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The turn, in degrees, that takes a point at radius scale a way of threshold (both in px):
     * 10 at 150 gives about 3.8; without a radius the threshold itself.
     */
    public static float adjustForScale(float scale, float threshold) {
        return scale > 0f ? (float) Math.toDegrees(threshold / scale) : threshold;
    }

    /**
     * The point nearest to value when it lies within threshold, else value itself. When points
     * is not empty, snappedFlag[0] (if given) tells whether it snapped. sorted says the points are
     * in ascending order, which lets the search stop at the first point past the threshold.
     */
    public static float snap(float value, float[] points, float threshold, boolean sorted, boolean[] snappedFlag) {
        if (points.length == 0) {
            return value;
        }
        float result = value;
        float best = threshold;
        boolean snapped = false;
        int start = 0;
        if (sorted) {
            int index = Arrays.binarySearch(points, value - threshold);
            start = Math.max(index < 0 ? -index - 1 : index, 0);
        }
        for (int i = start; i < points.length; i++) {
            float point = points[i];
            if (sorted && point > value + threshold) {
                break;
            }
            float distance = Math.abs(point - value);
            if (distance <= best) {
                best = distance;
                result = point;
                snapped = true;
            }
        }
        if (snappedFlag != null) {
            snappedFlag[0] = snapped;
        }
        return result;
    }

    public static float snapWithoutFlag(float value, float[] points, float threshold, boolean sorted) {
        return snap(value, points, threshold, sorted, null);
    }

    /**
     * Cuts the vertical span top..bottom out of rect: a span over its lower part moves its
     * bottom up, one over its upper part moves its top down; a span inside keeps the larger
     * remaining part.
     */
    public static void cutVerticalRange(Rect rect, float top, float bottom) {
        if (bottom <= rect.top || top >= rect.bottom) {
            return;
        }
        if (bottom >= rect.bottom || top - rect.top >= rect.bottom - bottom) {
            rect.bottom = Math.max(rect.top, (int) top);
        } else {
            rect.top = Math.min(rect.bottom, (int) Math.ceil(bottom));
        }
    }
}
