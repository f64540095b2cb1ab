/*
 * Snaps an item's center position and rotation to guides derived from a bounding rectangle, and
 * draws indicator lines for the snaps that took effect. The constructor decides which guides
 * exist: a finite ratio enables an edge guide, flags enable center guides, and a non-empty angle
 * list enables rotation snapping. It also scales the threshold by screen density and builds three
 * paints. snapX, snapY and snapRotation record in the snapped flags whether a snap happened, and
 * drawIndicators reads those flags. Callers therefore clear the flags with resetIndicators, then
 * snap, then draw; the WithoutIndicator variants leave the flags untouched.
 */
package app.snap;

import app.license.AppContextHolder;
import app.settings.StateHandler;
import app.transform.MultiRect;
import app.transform.PooledMatrix;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.sSmartEdit.proviadeo.eddittor.R;

import kotlin.collections.ArraysKt;

import geometry.RectUtils;
import ly.img.android.pesdk.utils.ThemeColors;
import ly.img.android.pesdk.utils.TransformedVector;

/**
 * Snap target computation class that calculates snap positions for position and rotation.
 */
public final class SnapGuides {

    /**
     * Display density, used to convert the threshold, stroke widths and dash lengths from dp to
     * pixels.
     */
    public float density;

    public final Paint rotationPaint;

    public final boolean hasRotationSnap;

    public final boolean hasXSnap;

    public final boolean hasYSnap;

    public final float leftRatio;
    public final float topRatio;
    public final float rightRatio;
    public final float bottomRatio;
    public final boolean snapCenterX;
    public final boolean snapCenterY;
    public final boolean hasLeft;
    public final boolean hasTop;
    public final boolean hasRight;
    public final boolean hasBottom;
    public final int xSnapCount;

    /**
     * Snap distance in pixels, already multiplied by density; position snapping uses it as is,
     * while rotation snapping adjusts it for scale.
     */
    public float snapThreshold;

    /**
     * Sorted ascending, and it may carry one extra entry of the smallest angle plus 360 (see the
     * constructor).
     */
    public float[] rotationSnapAngles;

    public final Paint positionPaint;

    public final Paint boundsPaint;

    /**
     * Single-element out-parameter that RectUtils.snap fills; snapX and snapY share it and copy
     * the value out immediately.
     */
    public final boolean[] snappedFlagHolder;

    /**
     * Reused on every getXSnapPoints call; its length equals xSnapCount, so each enabled X guide
     * fills exactly one slot.
     */
    public final float[] xSnapValues;

    public final float[] ySnapValues;

    /**
     * Set by the snap methods and read by drawIndicators; they stay set until resetIndicators or
     * the next snap call.
     */
    public boolean snappedX;
    public boolean snappedY;
    public boolean snappedRotation;

    public SnapGuides(final float snapThreshold,
                      final float leftRatio, final float topRatio,
                      final float rightRatio, final float bottomRatio,
                      final boolean snapCenterX,
                      final boolean snapCenterY,
                      final float[] rotationSnapPoints,
                      final StateHandler stateHandler) {
        this.leftRatio = leftRatio;
        this.topRatio = topRatio;
        this.rightRatio = rightRatio;
        this.bottomRatio = bottomRatio;
        this.snapCenterX = snapCenterX;
        this.snapCenterY = snapCenterY;
        this.density = AppContextHolder.getAppResources().getDisplayMetrics().density;
        // Converts the dp threshold to pixels, so a threshold of 5 becomes 15 at density 3.
        this.snapThreshold = snapThreshold * density;

        Float min = null;
        if (rotationSnapPoints.length != 0) {
            float value = rotationSnapPoints[0];
            for (int i = 1; i < rotationSnapPoints.length; i++) {
                value = Math.min(value, rotationSnapPoints[i]);
            }
            min = value;
        }
        // With no angles, the minimum defaults to 0 and the maximum to 360. Their difference then
        // falls below 0.1, so the array stays empty and rotation snapping is off.
        float minAngle = min == null ? 0f : (float) min;

        Float max = null;
        if (rotationSnapPoints.length != 0) {
            float value = rotationSnapPoints[0];
            for (int i = 1; i < rotationSnapPoints.length; i++) {
                value = Math.max(value, rotationSnapPoints[i]);
            }
            max = value;
        }

        float maxAngle = max == null ? 360f : (float) max;

        float maxAngleOffset =
                minAngle + 360f;

        // Appends the smallest angle plus 360 unless the largest angle already lies within 0.1 of
        // it. This lets rotations just below 360 be matched against the wrapped first angle. For
        // {0, 90, 180, 270} the array becomes {0, 90, 180, 270, 360}. For {0, 360} nothing is
        // added.
        if (maxAngleOffset - maxAngle < 0.1) {
            // The largest angle already wraps around to the smallest one.
            float[] copyOf = java.util.Arrays.copyOf(rotationSnapPoints, rotationSnapPoints.length);
            ArraysKt.sort(copyOf);
            rotationSnapAngles = copyOf;
        } else {
            float[] copyOf = java.util.Arrays.copyOf(rotationSnapPoints, rotationSnapPoints.length + 1);
            copyOf[copyOf.length - 1] = maxAngleOffset;
            ArraysKt.sort(copyOf);
            rotationSnapAngles = copyOf;
        }

        // A ratio of NaN or infinity disables that edge's guide.
        boolean hasTop = !Float.isInfinite(topRatio) && !Float.isNaN(topRatio);
        this.hasTop = hasTop;
        boolean hasLeft = !Float.isInfinite(leftRatio) && !Float.isNaN(leftRatio);
        this.hasLeft = hasLeft;
        boolean hasRight = !Float.isInfinite(rightRatio) && !Float.isNaN(rightRatio);
        this.hasRight = hasRight;
        boolean hasBottom = !Float.isInfinite(bottomRatio) && !Float.isNaN(bottomRatio);
        this.hasBottom = hasBottom;

        // count enabled snap targets per axis
        boolean[] snapList = {snapCenterX, hasLeft, hasRight};
        // The X count tallies the center, left and right guides, so it ranges from 0 to 3 and
        // sizes xSnapValues; the Y count does the same for center, top and bottom.
        int xCount = 0;
        for (int i = 0; i < 3; i++) {
            if (snapList[i]) xCount++;
        }

        this.xSnapCount = xCount;

        snapList = (boolean[]) new boolean[]{snapCenterY, hasTop, hasBottom};
        int count = 0;
        for (int i = 0; i < 3; i++) {
            if (snapList[i]) count++;
        }
        boolean hasRotationSnap = this.rotationSnapAngles.length != 0;
        this.hasRotationSnap = hasRotationSnap;
        this.hasXSnap = xCount > 0;
        this.hasYSnap = count > 0;

        Paint positionPaint = new Paint();
        positionPaint.setAntiAlias(true);
        positionPaint.setFilterBitmap(true);
        positionPaint.setStyle(Paint.Style.STROKE);
        // The position guide is a solid line one dp wide, in a theme-resolved color.
        final int positionIndicatorColor = ThemeColors.resolveColor(stateHandler,
                R.attr.imgly_editor_position_snap_indicator_color);
        positionPaint.setColor(positionIndicatorColor);
        positionPaint.setStrokeWidth(density);
        this.positionPaint = positionPaint;

        Paint rotationPaint = new Paint();
        rotationPaint.setAntiAlias(true);
        rotationPaint.setFilterBitmap(true);
        rotationPaint.setStyle(Paint.Style.STROKE);
        final int rotationIndicatorColor = ThemeColors.resolveColor(stateHandler,
                R.attr.imgly_editor_rotation_snap_indicator_color);
        rotationPaint.setColor(rotationIndicatorColor);
        rotationPaint.setStrokeWidth(density);
        rotationPaint.setStrokeCap(Paint.Cap.ROUND);
        // The rotation and bounds paints are dashed, with 3 dp on and 3 dp off.
        rotationPaint.setPathEffect(new DashPathEffect(new float[]{
                3 * density, 3 * density
        }, 0f));
        this.rotationPaint = rotationPaint;

        Paint boundsPaint = new Paint();
        boundsPaint.setAntiAlias(true);
        boundsPaint.setFilterBitmap(true);
        boundsPaint.setStyle(Paint.Style.STROKE);
        final int boundsIndicatorColor = ThemeColors.resolveColor(stateHandler,
                R.attr.imgly_editor_bounding_snap_indicator_color);
        boundsPaint.setColor(boundsIndicatorColor);
        boundsPaint.setStrokeWidth(density);
        boundsPaint.setStrokeCap(Paint.Cap.ROUND);
        boundsPaint.setPathEffect(new DashPathEffect(new float[]{
                3 * density, 3 * density
        }, 0f));
        this.boundsPaint = boundsPaint;

        this.snappedFlagHolder = new boolean[]{false};
        this.xSnapValues = new float[xSnapCount];
        this.ySnapValues = new float[count];
    }

    /**
     * Draws the lines whose snapped flags are set, clipped to boundingRect and inside a
     * save/restore pair so the canvas state is unchanged afterward.
     */
    public final void drawIndicators(Canvas canvas,
                                     TransformedVector transformedVector,
                                     MultiRect centerRect,
                                     MultiRect currentRect,
                                     MultiRect boundingRect) {
        boolean snappedTransform = false;

        canvas.save();

        canvas.clipRect(boundingRect);

        // A center within one pixel of the bounding center gets a line through that center.
        // Otherwise the line goes on an edge of currentRect. When currentRect is shorter than the
        // bounds, it is the edge on the side the center is offset to; when it is not, it is the
        // opposite edge. Both cases compare heights, even on the X axis.
        if (this.snappedX) {
            final float trackX = boundingRect.centerX();
            final float posX = currentRect.centerX();
            final boolean isMaxBigger = currentRect.height() - boundingRect.height() < 0f;
            final float deltaX = Math.abs(posX - trackX);

            float snapX;
            if (deltaX <= 1) {
                snapX = currentRect.centerX();
            } else {
                boolean isBoundingLeft = posX < trackX;
                if (isBoundingLeft == isMaxBigger) {
                    snapX = currentRect.left;
                    // An edge snap also triggers the rotated outline of centerRect drawn below.
                    snappedTransform = true;
                } else {
                    boolean isBoundingRight = posX > trackX;
                    if (isBoundingRight == isMaxBigger) {
                        snapX = currentRect.right;
                        snappedTransform = true;
                    } else {
                        snapX = (float) 0;
                    }
                }
            }

            canvas.drawLine(snapX, boundingRect.top, snapX, boundingRect.bottom, positionPaint);
        }

        // Mirrors the X logic vertically: top or bottom edge, or the center line when within one
        // pixel.
        if (snappedY) {
            final float trackY = boundingRect.centerY();
            final float posY = currentRect.centerY();
            final boolean isMaxBigger = currentRect.height() - boundingRect.height() < 0f;
            final float deltaY = Math.abs(posY - trackY);

            float snapY;
            if (deltaY <= 1) {
                snapY = currentRect.centerY();
            } else {
                boolean isBoundingUp = posY < trackY;
                if (isBoundingUp == isMaxBigger) {
                    snapY = currentRect.top;
                    snappedTransform = true;
                } else {
                    boolean isBoundingDown = posY > trackY;
                    if (isBoundingDown == isMaxBigger) {
                        snapY = currentRect.bottom;
                        snappedTransform = true;
                    } else {
                        snapY = (float) 0;
                    }
                }
            }

            canvas.drawLine(boundingRect.left, snapY, boundingRect.right, snapY, positionPaint);
        }

        if (snappedTransform) {
            canvas.save();

            // Rotates the canvas about centerRect's center by the destination rotation, so the
            // outline matches the item's on-screen angle; the inner save/restore undoes only this
            // rotation.
            MultiRect copyRect = centerRect;

            float rotation = transformedVector.getDestinationRotation();
            float centerX = copyRect.centerX();
            float centerY = copyRect.centerY();
            canvas.rotate(rotation, centerX, centerY);
            canvas.drawRect(copyRect, boundsPaint);
            canvas.restore();
        }

        if (snappedRotation) {
            // A horizontal segment 20000 pixels long is rotated and moved to the destination
            // point. The line therefore crosses the whole clipped area at the item's angle.
            float[] pointCoordsArr = new float[]{-10000f, 0f, 10000f, 0f};

            PooledMatrix matrix = PooledMatrix.obtain();
            matrix.postRotate(transformedVector.getDestinationRotation());
            matrix.postTranslate(transformedVector.getDestinationX(), transformedVector.getDestinationY());
            matrix.mapPoints(pointCoordsArr);
            // The pooled matrix goes back to its pool once the points are mapped and is not
            // touched afterward.
            matrix.recycle();

            canvas.drawLine(pointCoordsArr[0], pointCoordsArr[1], pointCoordsArr[2], pointCoordsArr[3], rotationPaint);
        }
        canvas.restore();
    }

    /**
     * Returns center positions at which currentRect touches each enabled vertical guide. Ratios
     * are fractions of the bounds' shorter side. The array returned is the shared xSnapValues,
     * overwritten by the next call.
     */
    public final float[] getXSnapPoints(MultiRect bounds,
                                        MultiRect currentRect) {
        float[] snapValues = xSnapValues;
        int count = 0;
        final float boundsSize = Math.min(bounds.width(), bounds.height());

        if (hasLeft) {
            final float snapValue = boundsSize * leftRatio + bounds.left;
            // Shifts the guide by half the width so the result is a center position. With bounds
            // from 0 to 1000 by 500 tall, a leftRatio of 0.1 puts the guide at 50, and a width of
            // 200 gives 150.
            snapValues[count++] = snapValue + currentRect.width() / 2;
        }

        if (snapCenterX) {
            snapValues[count++] = bounds.centerX();
        }

        if (hasRight) {
            // Measured inward from the right edge; the half width is subtracted so the item's
            // right edge meets the guide.
            final float snapValue = bounds.left + bounds.width()
                    - boundsSize * rightRatio;
            snapValues[count++] = snapValue - currentRect.width() / 2;
        }

        // Sorted ascending after filling, so entries no longer follow the left, center, right
        // order.
        ArraysKt.sort(snapValues);
        return snapValues;
    }

    /**
     * Vertical counterpart of getXSnapPoints: it uses top, center and bottom guides, half the
     * height, and the shared ySnapValues.
     */
    public final float[] getYSnapPoints(MultiRect bounds,
                                        MultiRect currentRect) {
        float[] snapValues = ySnapValues;
        int count = 0;
        final float boundsSize = Math.min(bounds.width(), bounds.height());

        if (hasTop) {
            final float snapValue = boundsSize * topRatio + bounds.top;
            snapValues[count++] = snapValue + currentRect.height() / 2;
        }

        if (snapCenterY) {
            snapValues[count++] = bounds.centerY();
        }

        if (hasBottom) {
            final float snapValue = bounds.top + bounds.height()
                    - boundsSize * bottomRatio;
            snapValues[count++] = snapValue - currentRect.height() / 2;
        }

        ArraysKt.sort(snapValues);
        return snapValues;
    }

    /**
     * Normalizes the angle to 0–360, snaps it to the nearest listed angle within the
     * scale-adjusted threshold (capped at 20), and returns it.
     */
    public final float snapRotation(final float rotation,
                                    final float scale,
                                    final boolean showIndicator) {
        float value = rotation;
        if (hasRotationSnap) {
            // Adds 360 once, then takes the remainder, so -30 becomes 330. Inputs below -360 stay
            // negative after the remainder.
            if (value < 0.0F) {
                value += 360F;
            }
            value %= 360F;
            value = RectUtils.snap(value,
                    rotationSnapAngles, Math.min(RectUtils.adjustForScale(scale, snapThreshold), 20f), false, null);
            // The indicator flag is set only when showIndicator is true and the result exactly
            // equals a listed angle; otherwise it is cleared.
            boolean isContains = false;
            if (showIndicator) {
                for (float angle : rotationSnapAngles) {
                    if (value == angle) {
                        isContains = true;
                        break;
                    }
                }
            }

            snappedRotation = isContains;
        }

        return value;
    }

    /**
     * Same normalization and threshold as snapRotation, but it uses snapWithoutFlag and never
     * changes snappedRotation.
     */
    public final float snapRotationWithoutIndicator(final float rotation,
                                                    final float scale) {
        float value = rotation;
        if (hasRotationSnap) {
            if (value < 0F) {
                value += (float) 360;
            }
            value %= (float) 360;

            value = RectUtils.snapWithoutFlag(value, rotationSnapAngles, Math.min(RectUtils.adjustForScale(scale, snapThreshold), 20f), false);
        }
        return value;
    }

    /**
     * Snaps posX to the nearest X guide center within snapThreshold and records in snappedX
     * whether it snapped; without X guides posX is returned unchanged.
     */
    public final float snapX(final float posX,
                             final MultiRect bounds,
                             final MultiRect target) {
        float value = posX;
        if (hasXSnap) {
            value = RectUtils.snap(posX,
                    getXSnapPoints(bounds, target), snapThreshold, true, snappedFlagHolder);
            snappedX = snappedFlagHolder[0];
        }
        return value;
    }

    /**
     * Snaps like snapX but leaves snappedX as it was.
     */
    public final float snapXWithoutIndicator(final float posX,
                                             final MultiRect bounds,
                                             final MultiRect target) {
        return hasXSnap ? (float) RectUtils.snapWithoutFlag(
                posX, getXSnapPoints(bounds, target), snapThreshold, true) : posX;
    }

    /**
     * Y counterpart of snapX, recording the outcome in snappedY.
     */
    public final float snapY(final float posY,
                             final MultiRect bounds,
                             final MultiRect target) {
        float value = posY;
        if (hasYSnap) {
            value = RectUtils.snap(posY,
                    getYSnapPoints(bounds, target), snapThreshold, true, snappedFlagHolder);
            snappedY = snappedFlagHolder[0];
        }
        return value;
    }

    /**
     * Snaps like snapY but leaves snappedY as it was.
     */
    public final float snapYWithoutIndicator(final float posY,
                                             final MultiRect bounds,
                                             final MultiRect target) {
        return hasYSnap ? (float) RectUtils.snapWithoutFlag(
                posY, getYSnapPoints(bounds, target), snapThreshold, true) : posY;
    }

    /**
     * Clears all three indicator flags so drawIndicators draws nothing until a snap method sets
     * one again.
     */
    public final void resetIndicators() {
        snappedX = false;
        snappedY = false;
        snappedRotation = false;
    }
}
