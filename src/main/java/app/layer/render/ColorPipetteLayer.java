/*
 * Draws and drives the colour pipette loupe over the editor image. Touches move the pipette
 * position held in the shared ColorPipetteState and clamp it into sampleRect, which is the image
 * area mapped to screen pixels. Each touch then enables the pipette, redraws the UI and renders a
 * frame. While the state is selected, onDrawUI paints a disc in the picked colour, the preview
 * bitmap masked to an inner circle, two outline rings and a four-arm crosshair. Outline and
 * crosshair colours follow the hysteresis in isLightBackground, and the preview bitmap is read
 * while holding the state's previewLock.
 */
package app.layer.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.transform.MultiRect;
import geometry.RectUtils;
import layer.TransformLayer;
import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.utils.TouchEventHelper;
import util.MathUtils;
import app.settings.StateHandler;

public final class ColorPipetteLayer extends TransformLayer {

    public final ColorPipetteState colorPipetteState;
    /**
     * Reused by every updateSampleRect call, so a reference returned earlier is overwritten by the
     * next call.
     */
    public final MultiRect sampleRect;
    public final Paint bitmapPaint;
    public final Paint bitmapMaskPaint;
    public final Paint ringFillPaint;
    public final Paint circleFillPaint;
    public final Paint crosshairStrokePaint;
    public final Paint ringStrokePaint;
    /**
     * Drag anchor: the pipette position at touch start, shifted whenever a drag runs past an image
     * edge.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    /**
     * Wall-clock milliseconds of the last touch start, compared against the tap that may follow
     * it.
     */
    public long lastTouchTime;
    /**
     * Memory for the hysteresis in isLightBackground; it starts false until a bright enough colour
     * flips it.
     */
    public boolean lightBackground;

    /**
     * Maps the layer's transformation through the show state into sampleRect, trims one pixel off
     * the right and bottom, then rounds every edge. Example: a mapped rect from 10.4,20.6 to
     * 110.7,220.2 becomes 10,21 to 110,219, because right 109.7 rounds to 110 and bottom 219.2 to
     * 219.
     */
    public final MultiRect updateSampleRect() {
        MultiRect rect = sampleRect;
        getShowState().mapRect(transformation, rect);
        rect.setBottomClamped(rect.bottom - (float) 1);
        rect.setRightClamped(rect.right - (float) 1);
        rect.left = (float) Math.round(rect.left);
        rect.top = (float) Math.round(rect.top);
        rect.right = (float) Math.round(rect.right);
        rect.bottom = (float) Math.round(rect.bottom);
        return rect;
    }

    /**
     * Declines click handling here; taps are dealt with inside onMotionEvent instead.
     */
    @Override
    public boolean doRespondOnClick(TouchEventHelper touchEventHelper) {
        return false;
    }

    /**
     * Brightness in 0..1 is a weighted sum of the selected colour's channels, with green weighted
     * most, divided by 255. Example: white sums to 255, giving 1.0 and switching to light. Only a
     * value below 0.3 switches back, so a mid value such as 0.5 keeps the previous result. The
     * method updates the flag as a side effect on every call.
     */
    public final boolean isLightBackground() {
        float red = (float) Color.red(colorPipetteState.selectedColor) * 0.2126F;
        float green = (float) Color.green(colorPipetteState.selectedColor) * 0.7152F;
        green += red;
        float blue = (float) Color.blue(colorPipetteState.selectedColor) * 0.0722F;
        float brightness = (float) Math.rint(blue + green) / (float) 255;
        boolean lightBackground = this.lightBackground;
        // Two thresholds, so the contrast colour doesn't flip back and forth around the middle
        if (!lightBackground && brightness > 0.7) {
            this.lightBackground = true;
        } else if (lightBackground && brightness < 0.3) {
            this.lightBackground = false;
        }

        return this.lightBackground;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Only a position that is already set, with both coordinates above 0, is pulled into the
        // current image area. An unset 0,0 position is left for setImageRect to centre.
        RectF sampleRect = updateSampleRect();
        ColorPipetteState colorPipetteState = this.colorPipetteState;
        float positionX = colorPipetteState.positionX;
        if (positionX > 0.0F && colorPipetteState.positionY > 0.0F) {
            colorPipetteState.setPosition(MathUtils.clamp(positionX, sampleRect.left, sampleRect.right), MathUtils.clamp(this.colorPipetteState.positionY, sampleRect.top, sampleRect.bottom));
        }

    }

    @Override
    public boolean isRelativeToCrop() {
        return false;
    }

    @Override
    public void onDrawUI(Canvas canvas) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Nothing is drawn unless the pipette state is selected.
        if (this.colorPipetteState.isSelected()) {
            float density = this.uiDensity;
            // A 90 dp square is centred on the pipette position, so at density 2 it spans 180 px.
            // The 53 dp outer disc overhangs its 45 dp half-width by 8 dp.
            float start = (float)-45 * density;
            float end = (float)45 * density;
            MultiRect rect = MultiRect.obtainSet(start, start, end, end);
            ColorPipetteState state = this.colorPipetteState;
            float centerX = state.positionX;
            float centerY = state.positionY;
            rect.moveCenterTo(centerX, centerY);
            centerX = rect.centerX();
            centerY = rect.centerY();
            float radius = (float)53 * this.uiDensity;
            Paint paint = this.circleFillPaint;
            paint.setColor(this.colorPipetteState.selectedColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
            // The preview bitmap is masked by the white circle drawn into this layer
            canvas.saveLayer(rect, this.bitmapPaint, 31);
            centerX = rect.centerX();
            centerY = rect.centerY();
            radius = (float)45 * this.uiDensity;
            paint = this.ringFillPaint;
            paint.setColor(-1);
            canvas.drawCircle(centerX, centerY, radius, paint);
            state = this.colorPipetteState;
            // The bitmap reference is read and drawn while the lock is held, and unlock follows
            // whether or not a bitmap was present.
            state.previewLock.lock();
            Bitmap bitmap = state.previewBitmap;
            if (bitmap != null) {
                // A null source rect draws the whole bitmap scaled into rect. This paint has
                // filtering off, so enlarged preview pixels keep hard edges.
                canvas.drawBitmap(bitmap, null, rect, this.bitmapMaskPaint);
            }

            this.colorPipetteState.previewLock.unlock();
            // Restoring composites the masked layer onto the canvas, so the rings and crosshair
            // after this point are drawn unmasked.
            canvas.restore();
            centerX = rect.centerX();
            centerY = rect.centerY();
            radius = (float)45 * this.uiDensity;
            paint = this.ringStrokePaint;
            // For a given flag, both ring outlines get the same colour, because the second test is
            // negated with its branches swapped.
            paint.setColor(this.isLightBackground() ? 687865856 : 704643071);
            canvas.drawCircle(centerX, centerY, radius, paint);
            centerX = rect.centerX();
            centerY = rect.centerY();
            radius = (float)53 * this.uiDensity;
            paint = this.ringStrokePaint;
            paint.setColor(!this.isLightBackground() ? 704643071 : 687865856);
            canvas.drawCircle(centerX, centerY, radius, paint);
            // Each crosshair arm runs from 2 dp to 5 dp away from the centre, leaving the middle
            // open. At density 3 that is 6 px to 15 px.
            float gap = (float)2 * this.uiDensity;
            float lineEnd = (float)3 * this.uiDensity + gap;
            canvas.drawLine(rect.centerX(), rect.centerY() - gap, rect.centerX(), rect.centerY() - lineEnd, this.getCrosshairPaint());
            canvas.drawLine(rect.centerX(), rect.centerY() + gap, rect.centerX(), rect.centerY() + lineEnd, this.getCrosshairPaint());
            canvas.drawLine(rect.centerX() - gap, rect.centerY(), rect.centerX() - lineEnd, rect.centerY(), this.getCrosshairPaint());
            canvas.drawLine(rect.centerX() + gap, rect.centerY(), rect.centerX() + lineEnd, rect.centerY(), this.getCrosshairPaint());
            // rect came from obtainSet and is passed to recycle after its last use. sampleRect is
            // permanent and is never recycled.
            rect.recycle();
        }

    }

    @Override
    public void onMotionEvent(TouchEventHelper touchEventHelper) {
        TouchEventHelper baseEvent = touchEventHelper.screenEvent;
        TouchEventHelper.TransformDiff pointer = baseEvent.obtainTransformDifference();
        RectF imageRect = updateSampleRect();
        // A tap counts when it comes less than 150 ms after the last touch start and has moved
        // less than 20 dp. It places the pipette at the touch position minus the drag difference,
        // clamped into the image. At density 2, a 30 px move exceeds the 40 px limit and falls
        // through to the drag branch.
        if (touchEventHelper.isTap() && 150L > System.currentTimeMillis() - this.lastTouchTime && (float)20 * this.uiDensity > RectUtils.distance(0.0F, 0.0F, pointer.xDiff, pointer.yDiff)) {
            float[] touchPoints = baseEvent.getPosition();
            this.colorPipetteState.setPosition(MathUtils.clamp(touchPoints[0] - pointer.xDiff, imageRect.left, imageRect.right), MathUtils.clamp(touchPoints[1] - pointer.yDiff, imageRect.top, imageRect.bottom));
        } else if (touchEventHelper.isStartEvent) {
            // A touch start only records the time and the anchor; the pipette itself does not move
            // on this event.
            this.lastTouchTime = System.currentTimeMillis();
            ColorPipetteState state = this.colorPipetteState;
            touchOffsetX = state.positionX;
            touchOffsetY = state.positionY;
        } else {
            // Keep the target inside the image; the drag anchor moves along with the clamped edge
            float offsetX = this.touchOffsetX;
            float x = pointer.xDiff + offsetX;
            float offsetY = this.touchOffsetY;
            float y = pointer.yDiff + offsetY;
            float left = imageRect.left;
            // Example: with an anchor x of 100 and a diff of -150, x is -50. With left at 0, the
            // anchor becomes 150 and x becomes 0, so dragging back right moves the pipette at once
            // instead of first making up the overshoot.
            if (left > x) {
                this.touchOffsetX = left - x + offsetX;
                x = left;
            }

            float right = imageRect.right;
            if (right < x) {
                this.touchOffsetX = right - x + this.touchOffsetX;
                x = right;
            }

            float top = imageRect.top;
            if (top > y) {
                this.touchOffsetY = top - y + offsetY;
                y = top;
            }

            float bottom = imageRect.bottom;
            if (bottom < y) {
                this.touchOffsetY = bottom - y + this.touchOffsetY;
                y = bottom;
            }

            // Move halfway towards the target for smoother tracking
            ColorPipetteState state = this.colorPipetteState;
            // Example: a target of 100 and a current value of 60 give 80, and later events keep
            // closing the gap towards the finger.
            state.setPosition(x * 0.5F + state.positionX * 0.5F, y * 0.5F + state.positionY * 0.5F);
        }

        // Every branch, whether tap, start or drag, reaches this point, so any touch enables the
        // pipette.
        this.colorPipetteState.pipetteEnabled.set(true);
        // Both helper events are recycled after their last read; pointer was obtained from
        // baseEvent at the top.
        pointer.recycle();
        baseEvent.recycle();
        postInvalidateUi();
        // A new frame, from which the preview reads the pixels under the pipette.
        render();
    }

    @Override
    public void setImageRect(Rect rect) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "rect");
        ColorPipetteState colorPipetteState = this.colorPipetteState;
        // The pipette is centred on the new image rect only while no position is set; an existing
        // position is kept as it is, without clamping.
        if (!(colorPipetteState.positionX > 0.0F && colorPipetteState.positionY > 0.0F)) {
            colorPipetteState.setPosition(rect.exactCenterX(), rect.exactCenterY());
        }

    }

    /**
     * The single crosshair paint is recoloured on each call, and each of the four arms in onDrawUI
     * calls this.
     */
    public final Paint getCrosshairPaint() {
        Paint paint = this.crosshairStrokePaint;
        paint.setColor(this.isLightBackground() ? 1711276032 : 1728053247);
        return paint;
    }

    public ColorPipetteLayer(StateHandler stateHandler) {
        super(stateHandler);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
        this.colorPipetteState = stateHandler.getStateModel(ColorPipetteState.class);
        this.sampleRect = MultiRect.obtainPermanent();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.bitmapPaint = paint;
        paint = new Paint();
        // SRC_IN draws the source only where the destination already has alpha, which turns the
        // white circle into the preview's mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);
        this.bitmapMaskPaint = paint;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.ringFillPaint = paint;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(1728053247);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.circleFillPaint = paint;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // Stroke widths scale with uiDensity: 2 dp for the crosshair and 1 dp for the rings.
        paint.setStrokeWidth(2.0F * this.uiDensity);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.crosshairStrokePaint = paint;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F * this.uiDensity);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.ringStrokePaint = paint;
    }

}
