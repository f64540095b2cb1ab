package ly.img.android.pesdk.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.transform.Poolable;
import pool.ObjectPool;

/**
 * One touch event of a gesture, its points mapped into the coordinates of whoever handles it.
 * The gesture itself (the points when it started, when the last pointer went down or up, and
 * whether it stayed a tap) is kept across events, so each event can tell how the fingers moved,
 * turned and spread since then. screenEvent is the same event in unmapped screen coordinates.
 * Instances are pooled: whoever obtains one gives it back with recycle().
 */
public final class TouchEventHelper implements Poolable {

    /** The finger travels at most this far (px) for a tap. */
    private static final float TAP_SLOP = 24f;
    /** A tap lasts at most this long (ms). */
    private static final long TAP_TIMEOUT = 300L;
    /** The second tap of a double tap comes at most this long after the first one ends (ms). */
    private static final long DOUBLE_TAP_TIMEOUT = 300L;

    public static final int ACTION_TYPE_DOWN = 0;
    public static final int ACTION_TYPE_UP = 1;
    public static final int ACTION_TYPE_MOVE = 2;

    private static final ObjectPool<TouchEventHelper> POOL = new ObjectPool<>(20, TouchEventHelper::new);

    // The gesture, in screen coordinates; touch events arrive on the main thread only.
    private static final float[] startPoints = new float[4];
    private static int startPointCount;
    private static long gestureDownTime;
    private static boolean gestureMoved;
    private static long lastTapUpTime;
    private static float lastTapX;
    private static float lastTapY;

    /** Whether the last gesture that ended was the second tap of a double tap. */
    public static boolean isDoubleTap;

    /** The first event of a gesture or the first after a pointer went down or up: moves are measured from here. */
    public boolean isStartEvent;
    /** A pointer went down. */
    public boolean pointerDown;
    private boolean firstDown;
    private boolean pointerUp;
    private boolean release;
    private boolean tap;
    private int actionType;
    /** The pointers of this event, at most two, less one lifted while others stay down: x0, y0, x1, y1. */
    private final float[] points = new float[4];
    private int pointerCount;
    /** Maps screen coordinates to this event's coordinates. */
    private final Matrix transformation = new Matrix();
    private boolean hasFixedCenter;
    private float fixedCenterX;
    private float fixedCenterY;
    private boolean recycled;
    /** The next object in a PoolEntry's chain. */
    private Poolable next;

    /** This event in screen coordinates; the event itself when it is not mapped. */
    public TouchEventHelper screenEvent;

    /** The event in screen coordinates. */
    public static TouchEventHelper of(MotionEvent event) {
        return obtain(event, null, false);
    }

    /**
     * The event with its points mapped by transformation (by its inverse when invert is set); a
     * null transformation leaves them in screen coordinates.
     */
    public static TouchEventHelper obtain(MotionEvent event, Matrix transformation, boolean invert) {
        TouchEventHelper screen = POOL.obtain();
        screen.readFrom(event);
        screen.screenEvent = screen;
        if (transformation == null) {
            return screen;
        }
        TouchEventHelper mapped = POOL.obtain();
        mapped.copyFrom(screen);
        if (invert) {
            transformation.invert(mapped.transformation);
        } else {
            mapped.transformation.set(transformation);
        }
        mapped.transformation.mapPoints(mapped.points, 0, screen.points, 0, mapped.pointerCount);
        mapped.screenEvent = screen;
        return mapped;
    }

    private void readFrom(MotionEvent event) {
        recycled = false;
        hasFixedCenter = false;
        transformation.reset();
        int action = event.getActionMasked();
        boolean cancel = action == MotionEvent.ACTION_CANCEL;
        // The last finger's up still counts it, as a gesture's last event (a one-finger tap) is read.
        int liftedIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        pointerCount = 0;
        for (int i = 0; i < event.getPointerCount() && pointerCount < 2 && !cancel; i++) {
            if (i != liftedIndex) {
                points[pointerCount * 2] = event.getX(i);
                points[pointerCount * 2 + 1] = event.getY(i);
                pointerCount++;
            }
        }
        if (pointerCount == 0) {
            // Cancelled: the position is where the first pointer was.
            points[0] = event.getX(0);
            points[1] = event.getY(0);
        }
        firstDown = action == MotionEvent.ACTION_DOWN;
        pointerDown = firstDown || action == MotionEvent.ACTION_POINTER_DOWN;
        pointerUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
        release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        isStartEvent = pointerDown || action == MotionEvent.ACTION_POINTER_UP;
        actionType = pointerDown ? ACTION_TYPE_DOWN : release ? ACTION_TYPE_UP : ACTION_TYPE_MOVE;
        tap = false;

        if (firstDown) {
            gestureDownTime = event.getEventTime();
            gestureMoved = false;
        }
        if (isStartEvent) {
            // Moves are measured from the pointers now down.
            System.arraycopy(points, 0, startPoints, 0, 4);
            startPointCount = pointerCount;
            if (action != MotionEvent.ACTION_DOWN) {
                gestureMoved = true;
            }
        } else if (!gestureMoved && pointerCount > 0
                && Math.hypot(points[0] - startPoints[0], points[1] - startPoints[1]) > TAP_SLOP) {
            gestureMoved = true;
        }
        if (release) {
            float x = event.getX(event.getActionIndex());
            float y = event.getY(event.getActionIndex());
            tap = action == MotionEvent.ACTION_UP && !gestureMoved
                    && event.getEventTime() - gestureDownTime <= TAP_TIMEOUT;
            isDoubleTap = tap && event.getEventTime() - lastTapUpTime <= DOUBLE_TAP_TIMEOUT
                    && Math.hypot(x - lastTapX, y - lastTapY) <= TAP_SLOP * 4;
            // A double tap is not the first tap of another one.
            lastTapUpTime = tap && !isDoubleTap ? event.getEventTime() : 0L;
            lastTapX = x;
            lastTapY = y;
        }
    }

    private void copyFrom(TouchEventHelper other) {
        recycled = false;
        hasFixedCenter = false;
        isStartEvent = other.isStartEvent;
        pointerDown = other.pointerDown;
        firstDown = other.firstDown;
        pointerUp = other.pointerUp;
        release = other.release;
        tap = other.tap;
        actionType = other.actionType;
        pointerCount = other.pointerCount;
        System.arraycopy(other.points, 0, points, 0, 4);
    }

    /** The pointers of this event, at most two: a finger lifted while others stay down is not counted, the last one lifted is. */
    public int getPointerCount() {
        return pointerCount;
    }

    /** The first pointer of the gesture went down. */
    public boolean isDown() {
        return firstDown;
    }

    /** A pointer went up. */
    public boolean isPointerUp() {
        return pointerUp;
    }

    /** The last pointer went up or the gesture was cancelled. */
    public boolean isRelease() {
        return release;
    }

    /** The gesture ends here as a tap: one finger, short, without moving. */
    public boolean isTap() {
        return tap;
    }

    /** ACTION_TYPE_DOWN, ACTION_TYPE_UP or ACTION_TYPE_MOVE. */
    public int getActionType() {
        return actionType;
    }

    /** The points of the pointers still down: x0, y0, x1, y1. */
    public float[] getPoints() {
        float[] copy = new float[pointerCount * 2];
        System.arraycopy(points, 0, copy, 0, copy.length);
        return copy;
    }

    /** The first pointer (where the last one was lifted from on the final up). */
    public float[] getPosition() {
        return new float[]{points[0], points[1]};
    }

    public Pointer getPointer() {
        Pointer pointer = Pointer.POOL.obtain();
        pointer.x = points[0];
        pointer.y = points[1];
        return pointer;
    }

    /** How far the first pointer has moved since the start event. */
    public Movement getMovement() {
        float[] start = mappedStartPoints();
        Movement movement = Movement.POOL.obtain();
        movement.deltaX = points[0] - start[0];
        movement.deltaY = points[1] - start[1];
        return movement;
    }

    /** Whether the first pointer lies in rect. */
    public boolean isInside(RectF rect) {
        return rect.contains(points[0], points[1]);
    }

    /** Whether the first pointer lies in rect, which matrix maps onto the screen. */
    public boolean isInside(RectF rect, Matrix matrix) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {screenEvent.points[0], screenEvent.points[1]};
        inverse.mapPoints(point);
        return rect.contains(point[0], point[1]);
    }

    /**
     * Turning and spreading are measured around this point (given in this event's coordinates)
     * instead of between the fingers, and the gesture does not move.
     */
    public void setFixedCenterPoint(float x, float y) {
        hasFixedCenter = true;
        fixedCenterX = x;
        fixedCenterY = y;
    }

    private float[] mappedStartPoints() {
        float[] start = new float[4];
        transformation.mapPoints(start, 0, startPoints, 0, 2);
        return start;
    }

    /** How the gesture moved, turned and spread since the start event. */
    public TransformDiff obtainTransformDifference() {
        TransformDiff diff = TransformDiff.POOL.obtain();
        float[] start = mappedStartPoints();
        int count = Math.min(pointerCount, startPointCount);
        diff.x = points[0];
        diff.y = points[1];
        diff.xDiff = 0f;
        diff.yDiff = 0f;
        diff.scale = 1f;
        diff.angleDiff = 0f;
        diff.distance = 0f;
        diff.distanceDiff = 0f;
        if (count == 0) {
            return diff;
        }
        float startVectorX;
        float startVectorY;
        float vectorX;
        float vectorY;
        if (count >= 2) {
            startVectorX = start[2] - start[0];
            startVectorY = start[3] - start[1];
            vectorX = points[2] - points[0];
            vectorY = points[3] - points[1];
        } else if (hasFixedCenter) {
            startVectorX = start[0] - fixedCenterX;
            startVectorY = start[1] - fixedCenterY;
            vectorX = points[0] - fixedCenterX;
            vectorY = points[1] - fixedCenterY;
        } else {
            diff.xDiff = points[0] - start[0];
            diff.yDiff = points[1] - start[1];
            return diff;
        }
        if (!hasFixedCenter) {
            diff.xDiff = (points[0] + points[2]) / 2f - (start[0] + start[2]) / 2f;
            diff.yDiff = (points[1] + points[3]) / 2f - (start[1] + start[3]) / 2f;
        }
        float startDistance = (float) Math.hypot(startVectorX, startVectorY);
        diff.distance = (float) Math.hypot(vectorX, vectorY);
        diff.distanceDiff = diff.distance - startDistance;
        diff.scale = startDistance > 0f ? diff.distance / startDistance : 1f;
        float angle = (float) (Math.toDegrees(Math.atan2(vectorY, vectorX)) - Math.toDegrees(Math.atan2(startVectorY, startVectorX)));
        // The shorter way round: a turn from 170 to -170 degrees is 20, not -340.
        while (angle > 180f) {
            angle -= 360f;
        }
        while (angle <= -180f) {
            angle += 360f;
        }
        diff.angleDiff = angle;
        return diff;
    }

    @Override
    public void clearState() {
        next = null;
    }

    @Override
    public Poolable getNext() {
        return next;
    }

    @Override
    public void setNext(Poolable next) {
        this.next = next;
    }

    /** Gives this event, and its screen event, back to the pool; a second call does nothing. */
    @Override
    public void recycle() {
        if (recycled) {
            return;
        }
        recycled = true;
        TouchEventHelper screen = screenEvent;
        screenEvent = null;
        if (screen != null && screen != this) {
            screen.recycle();
        }
        POOL.recycle(this);
    }

    /** How a gesture moved, turned and spread since its start event. */
    public static final class TransformDiff implements Poolable {
        static final ObjectPool<TransformDiff> POOL = new ObjectPool<>(20, TransformDiff::new);

        /** The next object in a PoolEntry's chain. */
        private Poolable next;

        /** Where the first pointer is now. */
        public float x;
        public float y;
        /** How far the gesture's middle moved. */
        public float xDiff;
        public float yDiff;
        /** How much the fingers spread: 2 when their distance doubled. */
        public float scale;
        /** How far they turned, in degrees. */
        public float angleDiff;
        /** Their distance now (to the fixed center with one finger). */
        public float distance;
        /** How much their distance grew. */
        public float distanceDiff;

        /** The distance from the first pointer to (px, py). */
        public float distanceTo(float px, float py) {
            return (float) Math.hypot(x - px, y - py);
        }

        @Override
        public void recycle() {
            POOL.recycle(this);
        }

        @Override
        public void clearState() {
            next = null;
        }

        @Override
        public Poolable getNext() {
            return next;
        }

        @Override
        public void setNext(Poolable next) {
            this.next = next;
        }
    }

    /** How far a pointer moved. */
    public static final class Movement {
        static final ObjectPool<Movement> POOL = new ObjectPool<>(10, Movement::new);

        public float deltaX;
        public float deltaY;

        public void release() {
            POOL.recycle(this);
        }
    }

    /** Where a pointer is. */
    public static final class Pointer {
        static final ObjectPool<Pointer> POOL = new ObjectPool<>(10, Pointer::new);

        float x;
        float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void recycle() {
            POOL.recycle(this);
        }
    }
}
