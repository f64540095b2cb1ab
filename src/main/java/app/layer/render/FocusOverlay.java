/*
 * Draws the on-screen guide for the focus area held in FocusSettings and turns touch gestures into
 * new focus parameters. Both onDrawUI and onMotionEvent first refresh the two TransformedVector
 * objects from the current transformation and image size through updateRects, then load the area
 * from the settings and read its screen-space center, rotation, width and height. On a gesture's
 * start event the touch point is matched against the handles and edges to pick dragState. Each
 * later event rebuilds workingArea from originalArea, applies the gesture's difference according
 * to that state, and writes the normalized result back to the settings. A ValueAnimator fades the
 * guide after the finger lifts, and one rotation matrix is shared by handle drawing and point
 * rotation.
 */
package app.layer.render;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import app.settings.StateHandler;
import app.transform.MultiRect;
import app.transform.PooledMatrix;
import app.license.AppContextHolder;
import kotlin.NoWhenBranchMatchedException;
import geometry.RectUtils;
import layer.TransformLayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.utils.BitmapResources;
import ly.img.android.pesdk.utils.TouchEventHelper;
import ly.img.android.pesdk.utils.TransformedVector;
import kotlin.math.MathKt;
import util.MathUtils;

public final class FocusOverlay extends TransformLayer {
    /**
     * Modes for which the overlay draws and reacts to touches; for any other mode both
     * onMotionEvent and onDrawUI return without doing anything.
     */
    public static final ArrayList<FocusSettings.MODE> supportedModes;
    /**
     * Touch radius before density scaling; it is multiplied by uiDensity, so at a density of 2 a
     * touch within 48 pixels of a handle or edge counts as a hit.
     */
    public static float touchThreshold;

    /**
     * Opacity factor of the guide from 0 to 1; onDrawUI skips drawing at 0 and scales the stroke
     * alpha by it.
     */
    public float fadeProgress;
    public final ValueAnimator fadeAnimator;
    public final Paint strokePaint;
    /**
     * Reused for the circle on every draw, so drawing allocates no rectangle.
     */
    public final RectF ovalRect = new RectF();
    // 1: move, scale and rotate the whole area, 2: resize the edge, 3: rotate and resize with the handles
    public int dragState = 1;
    public final FocusSettings settings;
    public final Bitmap rotateHandle;
    public final Bitmap resizeHandle;
    /**
     * Shared by drawRotateHandle, drawResizeHandle and rotatePoints; each resets it before use, so
     * no rotation carries over between calls.
     */
    public final PooledMatrix rotationMatrix;
    /**
     * Reused destination rectangle for both handle bitmaps.
     */
    public final RectF handleRect;
    /**
     * Area captured at the start of a gesture; later events measure against it and rebuild
     * workingArea from its source values.
     */
    public final TransformedVector originalArea;
    /**
     * Scratch area: holds the edited result during a gesture and the area being drawn in onDrawUI.
     */
    public final TransformedVector workingArea;

    static {
        ArrayList<FocusSettings.MODE> modes = new ArrayList<>();
        modes.add(FocusSettings.MODE.LINEAR);
        modes.add(FocusSettings.MODE.MIRRORED);
        modes.add(FocusSettings.MODE.RADIAL);
        supportedModes = modes;
        touchThreshold = 24.0F;
    }

    public FocusOverlay(final StateHandler stateHandler) {
        super(stateHandler);
        // The fade waits two seconds, then takes half a second; the update listener is handed this
        // overlay as the value falls from 1 to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        animator.setDuration(500L);
        animator.setStartDelay(2000L);
        animator.addUpdateListener(new ColorPipetteAnimatorListener(this));
        this.fadeAnimator = animator;
        // One paint serves both the stroked shapes and the handle bitmaps, so the alpha set in
        // onDrawUI also fades the bitmaps.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(1627389951);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.strokePaint = paint;
        this.settings = stateHandler.getState(FocusSettings.class);
        this.rotateHandle = BitmapResources.loadBitmap(AppContextHolder.getResources(), 2131230964);
        this.resizeHandle = BitmapResources.loadBitmap(AppContextHolder.getResources(), 2131230965);
        this.rotationMatrix = PooledMatrix.obtainPermanent();
        this.handleRect = new RectF();
        TransformedVector.TransformedVectorPool vectorPool = TransformedVector.pool;
        this.originalArea = vectorPool.obtain();
        this.workingArea = vectorPool.obtain();
    }

    @Override
    public final boolean isRelativeToCrop() {
        return false;
    }

    /**
     * Draws the rotate handle bitmap centered on (centerX, centerY) in a canvas rotated by
     * rotateDegree around that point; save and restore keep the rotation from reaching later
     * drawing.
     */
    public final void drawRotateHandle(final Canvas canvas, final float centerX, final float centerY, float rotateDegree, final float halfSize) {
        canvas.save();
        PooledMatrix rotationMatrix = this.rotationMatrix;
        rotationMatrix.reset();
        rotationMatrix.setRotate(rotateDegree, centerX, centerY);
        canvas.concat(rotationMatrix);
        // Each half-extent is capped at halfSize, so a small area shrinks the handle: a
        // 64-pixel-wide bitmap with a radius of 20 is drawn 40 pixels wide.
        float handleSize = Math.min((float)this.rotateHandle.getWidth() / 2.0F, halfSize);
        float handleHalfHeight = Math.min((float)this.rotateHandle.getHeight() / 2.0F, halfSize);
        this.handleRect.set(centerX - handleSize, centerY - handleHalfHeight, centerX + handleSize, centerY + handleHalfHeight);
        canvas.drawBitmap(this.rotateHandle, (Rect)null, this.handleRect, this.strokePaint);
        canvas.restore();
    }

    /**
     * The start event records the area and chooses dragState; every other event applies the
     * gesture to a copy of that start area. In both cases the screen event is recycled and a
     * redraw posted at the end.
     */
    @Override
    public final void onMotionEvent(final TouchEventHelper event) {
        FocusSettings.MODE linear = FocusSettings.MODE.LINEAR;
        FocusSettings.MODE radial = FocusSettings.MODE.RADIAL;
        if (!isEnabled || !supportedModes.contains(settings.getFocusMode())) {
            return;
        }

        // Action type 0 shows the guide at full strength and cancels any fade; type 1 starts the
        // delayed fade-out; other types leave visibility alone.
        switch (event.getActionType()) {
            case 0:
                setVisibleAnimated(true);
                break;
            case 1:
                setVisibleAnimated(false);
                break;
            default:
                break;
        }

        // Destination values depend on the current transformation and image size, so both areas
        // are refreshed before any of them are read.
        updateRects();
        TouchEventHelper screenEvent = event.screenEvent;
        if (event.isStartEvent) {
            // Snapshot of the area at gesture start, taken from the settings' center, inner and
            // outer radius values and angle.
            originalArea.setRelativeSource(settings.getFocusX(), settings.getFocusY(), settings.getFocusInnerRadiusValue(), settings.getFocusOuterRadiusValue(), settings.getFocusAngle());
            // Only a single-pointer start picks a new state; a start with more pointers keeps the
            // dragState already set.
            if (event.getPointerCount() == 1) {
                float[] position = screenEvent.getPosition();
                float centerX = originalArea.getDestinationX();
                float centerY = originalArea.getDestinationY();
                float rotation = originalArea.getDestinationRotation();
                // Two handle points on the area's vertical axis, one destination height above and
                // one below the center, rotated next to the area's angle.
                float[] handles = new float[]{
                        originalArea.getDestinationX(),
                        originalArea.getDestinationY() - originalArea.getDestinationHeight(),
                        originalArea.getDestinationX(),
                        originalArea.getDestinationY() + originalArea.getDestinationHeight()
                };
                rotatePoints(centerX, centerY, rotation, handles);
                float handleDistance = RectUtils.distance(position[0], position[1], handles[0], handles[1]);
                // In linear mode only the first handle counts; the other modes take the nearer of
                // the two.
                if (settings.getFocusMode() != linear) {
                    handleDistance = Math.min(RectUtils.distance(position[0], position[1], handles[2], handles[3]), handleDistance);
                }

                int newState = 1;
                // A handle hit wins over an edge hit and gives state 3; otherwise the mode's edge
                // test can give state 2, and anything else stays a whole-area move.
                if (handleDistance <= touchThreshold * uiDensity) {
                    newState = 3;
                } else {
                    boolean nearEdge = false;
                    float edgeDistance;
                    switch (settings.getFocusMode().ordinal()) {
                        case 0:
                        case 3:
                        case 4:
                            break;
                        case 1:
                            // Ordinal 1 treats the edge as a circle whose radius is the
                            // destination width: a touch 130 from the center with a width of 120
                            // is 10 from the edge.
                            edgeDistance = Math.abs(originalArea.getDestinationWidth() - RectUtils.distance(position[0], position[1], originalArea.getDestinationX(), originalArea.getDestinationY()));
                            nearEdge = touchThreshold * uiDensity >= edgeDistance;
                            break;
                        case 2:
                            // The touch is rotated back by the area's angle, so the two parallel
                            // edges become horizontal lines at center y minus and plus the width.
                            float[] localPoint = new float[]{position[0], position[1]};
                            rotatePoints(originalArea.getDestinationX(), originalArea.getDestinationY(), -originalArea.getDestinationRotation(), localPoint);
                            float offsetY = localPoint[1] - originalArea.getDestinationY();
                            // Distance to the nearer of the two lines: with width 50 and a local
                            // offset of -48 from the center the values are 2 and 98, so the edge
                            // distance is 2.
                            edgeDistance = Math.min(Math.abs(originalArea.getDestinationWidth() + offsetY),
                                    Math.abs(localPoint[1] - originalArea.getDestinationY() - originalArea.getDestinationWidth()));
                            nearEdge = touchThreshold * uiDensity >= edgeDistance;
                            break;
                        default:
                            // Ordinals 0, 3 and 4 have no edge test; an ordinal beyond 4 throws.
                            throw new NoWhenBranchMatchedException();
                    }

                    if (nearEdge) {
                        newState = 2;
                    }
                }

                this.dragState = newState;
                // For a radial edge drag or any handle drag, the screen event's center point is
                // pinned to the area's center.
                if (newState == 2 && settings.getFocusMode() == radial || this.dragState == 3) {
                    screenEvent.setFixedCenterPoint(originalArea.getDestinationX(), originalArea.getDestinationY());
                }
            }
        } else {
            // workingArea is rebuilt from the start area on every event, so the difference applied
            // below is taken as the change since the gesture began rather than a single step.
            workingArea.setSource(originalArea.getSourceX(), originalArea.getSourceY(), originalArea.getSourceWidth(), originalArea.getSourceHeight(), originalArea.getSourceRotation());
            // The pinned center is set again on each move event, under the same condition as at
            // the start.
            if (this.dragState == 2 && settings.getFocusMode() == radial || this.dragState == 3) {
                screenEvent.setFixedCenterPoint(originalArea.getDestinationX(), originalArea.getDestinationY());
            }

            TouchEventHelper.TransformDiff diff = screenEvent.obtainTransformDifference();
            int state = this.dragState;
            // Handle drag: rotation and height follow the gesture's angle and distance change;
            // linear mode keeps the width at half the height, so a height of 80 gives a width of
            // 40.
            if (state == 3) {
                workingArea.setDestinationRotation(workingArea.getDestinationRotation() + diff.angleDiff);
                workingArea.setDestinationHeight(workingArea.getDestinationHeight() + diff.distanceDiff);
                if (settings.getFocusMode() == linear) {
                    workingArea.setDestinationWidth(workingArea.getDestinationHeight() / 2);
                }
            } else if (state != 2) {
                workingArea.translatePosition(diff.xDiff, diff.yDiff);
                workingArea.setDestinationRotation(workingArea.getDestinationRotation() + diff.angleDiff);
                workingArea.setDestinationWidth(workingArea.getDestinationWidth() * diff.scale);
                workingArea.setDestinationHeight(workingArea.getDestinationHeight() * diff.scale);
                EditorShowState showState = getShowState();
                PooledMatrix transformation = this.transformation;
                MultiRect bounds = MultiRect.obtain();
                showState.mapRect(transformation, bounds);
                // Example: bounds starting at left 100 and a center x of 90 clamp to 100, an
                // offset of 10.
                float clampedX = MathUtils.clamp(workingArea.getDestinationX(), bounds.left, bounds.right);
                float clampedY = MathUtils.clamp(workingArea.getDestinationY(), bounds.top, bounds.bottom);
                float offsetX = clampedX - workingArea.getDestinationX();
                float offsetY = clampedY - workingArea.getDestinationY();
                // When the center was clamped, the start area is shifted by the same offset, so
                // the next event, which rebuilds workingArea from it, begins from the clamped
                // position; the mask 12 leaves the last two arguments at their defaults.
                if (offsetX != 0.0F || offsetY != 0.0F) {
                    TransformedVector.setDestinationWithRadius$default(originalArea, originalArea.getDestinationX() + offsetX, originalArea.getDestinationY() + offsetY, 0.0F, 0.0F, 12, (Object)null);
                }

                workingArea.setDestinationPosition(clampedX, clampedY);
                // bounds was taken from the MultiRect pool and goes back to it here.
                bounds.recycle();
            } else if (settings.getFocusMode() != radial) {
                if (settings.getFocusMode() == FocusSettings.MODE.MIRRORED) {
                    float centerX = originalArea.getDestinationX();
                    float centerY = originalArea.getDestinationY();
                    // The current and previous touch points are rotated into the area's frame, so
                    // only their movement across the lines counts; the angle first passes through
                    // transformation.rotateAngle.
                    float angle = this.transformation.rotateAngle(-originalArea.getDestinationRotation());
                    float[] points = new float[]{diff.x, diff.y, diff.x - diff.xDiff, diff.y - diff.yDiff};
                    rotatePoints(centerX, centerY, angle, points);
                    float from;
                    float to;
                    // The subtraction order depends on which side of the center the previous point
                    // lies, and is flipped when the transformation is not axis-aligned. Above the
                    // center, a previous y of 90 and a current y of 85 give a delta of 5, so
                    // dragging either line outward widens the band.
                    if ((points[3] < originalArea.getDestinationY()) != this.transformation.isNotAxisAligned()) {
                        from = points[3];
                        to = points[1];
                    } else {
                        from = points[1];
                        to = points[3];
                    }

                    float delta = from - to;
                    workingArea.setDestinationWidth(workingArea.getDestinationWidth() + delta);
                }
            } else {
                // Radial edge drag grows the radius by the change in distance from the pinned
                // center.
                workingArea.setDestinationWidth(workingArea.getDestinationWidth() + diff.distanceDiff);
            }

            // The result goes back to the settings in normalized source terms; onDrawUI reads it
            // from there on the next draw.
            settings.setFocusParameters(workingArea.getSourceXNormalized(), workingArea.getSourceYNormalized(), workingArea.getSourceRotation(), workingArea.getSourceWidthNormalized(), workingArea.getSourceHeightNormalized());
            // diff is pooled and returned here; screenEvent is recycled after both branches.
            diff.recycle();
        }

        screenEvent.recycle();
        postInvalidateUi();
    }

    /**
     * Draws the resize handle in a canvas rotated by rotateDegree around the center, offset
     * inDistanceToCLine along the rotated negative y axis; a second call with rotateDegree + 180
     * puts the mirror handle on the opposite side.
     */
    public final void drawResizeHandle(final Canvas canvas, final float centerX, final float centerY, float rotateDegree, final float inDistanceToCLine, final int anchorPoint) {
        canvas.save();
        PooledMatrix rotationMatrix = this.rotationMatrix;
        rotationMatrix.reset();
        rotationMatrix.setRotate(rotateDegree, centerX, centerY);
        canvas.concat(rotationMatrix);
        // anchor 1 centers the handle on the line, anchor 2 puts it above the line; 0 is not a valid anchor
        if (anchorPoint == 0) {
            throw null;
        }
        // An anchor other than 1 or 2 leaves handleRect as the previous draw left it.
        switch(anchorPoint) {
            case 1:
                this.handleRect.set(centerX - (float)this.resizeHandle.getWidth() / 2.0F, centerY - (float)this.resizeHandle.getHeight() / 2.0F - inDistanceToCLine, (float)this.resizeHandle.getWidth() / 2.0F + centerX, (float)this.resizeHandle.getHeight() / 2.0F + centerY - inDistanceToCLine);
                break;
            case 2:
                // Anchor 2: the handle's bottom edge sits at the offset point, so a 32-pixel-tall
                // bitmap spans from distance + 32 to distance above the center.
                this.handleRect.set(centerX - (float)this.resizeHandle.getWidth() / 2.0F, centerY - (float)this.resizeHandle.getHeight() - inDistanceToCLine, (float)this.resizeHandle.getWidth() / 2.0F + centerX, centerY - inDistanceToCLine);
        }

        canvas.drawBitmap(this.resizeHandle, (Rect)null, this.handleRect, this.strokePaint);
        canvas.restore();
    }

    /**
     * Rotates the x,y pairs in array in place by angel degrees around the center and returns the
     * same array; it is synchronized on the overlay because it shares rotationMatrix.
     */
    public final synchronized float[] rotatePoints(final float centerX, final float centerY, final float angel, final float[] array) {
        PooledMatrix rotationMatrix = this.rotationMatrix;
        rotationMatrix.reset();
        rotationMatrix.setRotate(angel, centerX, centerY);
        rotationMatrix.mapPoints(array);
        return array;
    }

    /**
     * Showing cancels any running fade and sets full opacity; hiding resets opacity and restarts
     * the animator from the beginning, so the fade begins only after the start delay.
     */
    public final void setVisibleAnimated(boolean show) {
        if (show) {
            FocusOverlay.this.fadeAnimator.cancel();
            FocusOverlay.this.fadeProgress = 1.0F;
        } else {
            FocusOverlay.this.fadeProgress = 1.0F;
            FocusOverlay.this.fadeAnimator.cancel();
            FocusOverlay.this.fadeAnimator.start();
        }

        postInvalidateUi();
    }

    @Override
    public final void setImageRect(Rect rect) {
        postInvalidateUi();
    }

    /**
     * Must run before destination values are read, since both vectors depend on the current
     * transformation and image size.
     */
    public final void updateRects() {
        Rect imageRect = this.getShowState().getImageRect();
        this.originalArea.setTransformationRaw(this.transformation, imageRect.width(), imageRect.height());
        this.workingArea.setTransformationRaw(this.transformation, imageRect.width(), imageRect.height());
    }

    @Override
    public final void onActivated() {
        super.onActivated();
        postInvalidateUi();
    }

    @Override
    public final void onDeactivated() {
        super.onDeactivated();
        postInvalidateUi();
    }

    /**
     * Draws the guide for the current mode from the settings, with workingArea as scratch space;
     * nothing is drawn when disabled, in an unsupported mode or fully faded.
     */
    @Override
    public final void onDrawUI(final Canvas canvas) {
        if (isEnabled && supportedModes.contains(settings.getFocusMode())) {
            updateRects();
            workingArea.setRelativeSource(settings.getFocusX(), settings.getFocusY(), settings.getFocusInnerRadiusValue(), settings.getFocusOuterRadiusValue(), settings.getFocusAngle());
            float centerX = workingArea.getDestinationX();
            float centerY = workingArea.getDestinationY();
            float rotation = workingArea.getDestinationRotation();
            float radius = workingArea.getDestinationWidth();
            float handleDistance = workingArea.getDestinationHeight();
            if (fadeProgress > 0.0F) {
                // The stroke is 2 units scaled by density, and alpha is 128 times fadeProgress, so
                // 64 at half fade.
                strokePaint.setStrokeWidth(2 * uiDensity);
                strokePaint.setAlpha(MathKt.roundToInt(128 * fadeProgress));
                float lineLength;
                float[] points;
                switch (settings.getFocusMode().ordinal()) {
                    // Ordinal 1: a circle with the destination width as radius, a rotate handle,
                    // and two opposite resize handles at the destination height.
                    case 1:
                        ovalRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                        canvas.drawOval(ovalRect, strokePaint);
                        drawRotateHandle(canvas, centerX, centerY, rotation, radius);
                        drawResizeHandle(canvas, centerX, centerY, rotation, handleDistance, 2);
                        drawResizeHandle(canvas, centerX, centerY, rotation + (float)180, handleDistance, 2);
                        break;
                    case 2:
                        // Lines five times the layer's larger side long, 9600 pixels for 1080 by
                        // 1920, so they reach past the layer at any rotation.
                        lineLength = Math.max(layerRect.width(), layerRect.height()) * 5.0F;
                        // Ordinal 2: two parallel lines at the width above and below the center,
                        // rotated together with the area.
                        points = rotatePoints(centerX, centerY, rotation, new float[]{centerX - lineLength, centerY - radius, lineLength + centerX, centerY - radius, centerX - lineLength, centerY + radius, lineLength + centerX, centerY + radius});
                        canvas.drawLine(points[0], points[1], points[2], points[3], strokePaint);
                        canvas.drawLine(points[4], points[5], points[6], points[7], strokePaint);
                        drawRotateHandle(canvas, centerX, centerY, rotation, radius);
                        drawResizeHandle(canvas, centerX, centerY, rotation, handleDistance, 2);
                        drawResizeHandle(canvas, centerX, centerY, rotation + (float)180, handleDistance, 2);
                        break;
                    // Ordinal 3: a single line through the center with one resize handle centered
                    // on its offset point.
                    case 3:
                        lineLength = Math.max(layerRect.width(), layerRect.height()) * 5.0F;
                        points = rotatePoints(centerX, centerY, rotation, new float[]{centerX - lineLength, centerY, lineLength + centerX, centerY});
                        drawRotateHandle(canvas, centerX, centerY, rotation, radius);
                        canvas.drawLine(points[0], points[1], points[2], points[3], strokePaint);
                        drawResizeHandle(canvas, centerX, centerY, rotation, handleDistance, 1);
                        break;
                    default:
                        return;
                }

            }

        }

    }

    @Override
    public final boolean doRespondOnClick(TouchEventHelper event) {
        return false;
    }

    @Override
    public final void updateTransformation(EditorShowState showState) {
        super.updateTransformation(showState);
    }

    @Override
    public final boolean equals(final Object other) {
        // All FocusOverlay instances compare equal and share one hash code, so a hash-based
        // collection holds at most one of them.
        return other != null && FocusOverlay.class == other.getClass();
    }

    @Override
    public final int hashCode() {
        return FocusOverlay.class.hashCode();
    }
}
