/*
 * Each frame, onDrawUI reads the crop rect in screen space and paints the dimmed surround, the
 * thirds and the corner arms. A start touch picks the nearest corner within reach through
 * findCorner and keeps it in draggedCorner. The touches after it map the point back through the
 * inverted transformation, move that corner's two edges and write the rect back. A release clears
 * draggedCorner. Each pooled rect is recycled after use.
 */
package layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import app.settings.StateHandler;
import app.transform.MultiRect;
import app.transform.PooledMatrix;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.TouchEventHelper;

/**
 * The crop tool's layer: while active it dims the image outside the crop rect, draws the rect
 * with its thirds and corner handles, and drags a corner that is touched, writing the new crop
 * rect into TransformSettings.
 */
public class TransformOverlay extends TransformLayer implements app.layer.render.UiLayer {
    /**
     * Touch distance to a corner and the smallest crop side, in dp.
     */
    public static final float CORNER_TOUCH_DP = 24f;
    /**
     * Both sizes are multiplied by uiDensity before use; for example, 48 dp at density 2 gives 96.
     */
    public static final float MIN_CROP_SIDE_DP = 48f;

    public final TransformSettings transformSettings;
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This path is reused for every draw and reset before each one is built.
     */
    public final Path dimPath = new Path();
    /**
     * The dragged corner: 0 top left, 1 top right, 2 bottom right, 3 bottom left; -1 none.
     */
    public int draggedCorner = -1;

    public TransformOverlay(StateHandler stateHandler) {
        super(stateHandler);
        this.transformSettings = stateHandler.getStateModel(TransformSettings.class);
        // Half-transparent black: alpha 128 of 255.
        dimPaint.setColor(Color.argb(128, 0, 0, 0));
        dimPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        // Lines are one density unit wide, and handles three times that.
        linePaint.setStrokeWidth(uiDensity);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(3 * uiDensity);
    }

    @Override
    public boolean isRelativeToCrop() {
        return false;
    }

    @Override
    public void setImageRect(Rect rect) {
        postInvalidateUi();
    }

    /**
     * A new aspect or crop rect is read from the settings when the rect is drawn, so the layer
     * only has to draw again.
     */
    @Override
    public void refreshUi() {
        postInvalidateUi();
    }

    @Override
    public void onWorldTransformationChanged(EditorShowState showState) {
        super.onWorldTransformationChanged(showState);
        updateTransformation(showState);
    }

    /**
     * The crop rect in screen coordinates; the caller recycles it.
     */
    public final MultiRect obtainScreenCropRect() {
        return transformSettings.getCropRect(transformation);
    }

    @Override
    public void onDrawUI(Canvas canvas) {
        if (!isEnabled) {
            return;
        }
        MultiRect crop = obtainScreenCropRect();
        // The try/finally returns the pooled rect even if a draw call throws.
        try {
            dimPath.reset();
            // EVEN_ODD fill with the whole canvas plus the crop rect leaves the crop a hole, so
            // only the area outside it is dimmed.
            dimPath.setFillType(Path.FillType.EVEN_ODD);
            dimPath.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);
            dimPath.addRect(crop, Path.Direction.CW);
            canvas.drawPath(dimPath, dimPaint);
            canvas.drawRect(crop, linePaint);
            float thirdWidth = crop.width() / 3f;
            float thirdHeight = crop.height() / 3f;
            // Indices 1 and 2 give the two inner lines in each direction; for example, a crop 300
            // wide starting at x 0 gets vertical lines at 100 and 200.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(crop.left + thirdWidth * i, crop.top, crop.left + thirdWidth * i, crop.bottom, linePaint);
                canvas.drawLine(crop.left, crop.top + thirdHeight * i, crop.right, crop.top + thirdHeight * i, linePaint);
            }
            // Each arm is half the touch distance; at density 2 the touch reach is 48 and the arms
            // are 24.
            float handle = CORNER_TOUCH_DP * uiDensity / 2f;
            float[] corners = corners(crop);
            for (int i = 0; i < 4; i++) {
                float x = corners[i * 2];
                float y = corners[i * 2 + 1];
                // Arms point into the rect. Corners 0 and 3 are on the left, so their arm goes
                // right; corners 0 and 1 are on top, so theirs goes down. Corner 2 gets both arms
                // negative.
                float dx = i == 0 || i == 3 ? handle : -handle;
                float dy = i < 2 ? handle : -handle;
                canvas.drawLine(x, y, x + dx, y, handlePaint);
                canvas.drawLine(x, y, x, y + dy, handlePaint);
            }
        } finally {
            crop.recycle();
        }
    }

    /**
     * Returns x,y pairs in the corner order draggedCorner uses: top left, top right, bottom right,
     * bottom left.
     */
    public static float[] corners(MultiRect rect) {
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    @Override
    public boolean doRespondOnClick(TouchEventHelper touchEventHelper) {
        // Only a touch within reach of a corner is taken; a touch elsewhere, even inside the rect,
        // is left to other handlers.
        return isEnabled && findCorner(touchEventHelper.getPosition()) >= 0;
    }

    public final int findCorner(float[] position) {
        MultiRect crop = obtainScreenCropRect();
        try {
            float[] corners = corners(crop);
            float limit = CORNER_TOUCH_DP * uiDensity;
            int found = -1;
            for (int i = 0; i < 4; i++) {
                float distance = (float) Math.hypot(corners[i * 2] - position[0], corners[i * 2 + 1] - position[1]);
                // Limit drops to each hit and the test is <=, so the nearest corner wins; on equal
                // distances the later index replaces the earlier. The result is -1 when no corner
                // is within 24 dp.
                if (distance <= limit) {
                    limit = distance;
                    found = i;
                }
            }
            return found;
        } finally {
            crop.recycle();
        }
    }

    @Override
    public void onMotionEvent(TouchEventHelper event) {
        if (!isEnabled) {
            return;
        }
        float[] position = event.getPosition();
        // The start event only chooses the corner. Each later event moves it, including the
        // release.
        if (event.isStartEvent) {
            draggedCorner = findCorner(position);
        }
        if (draggedCorner >= 0 && !event.isStartEvent) {
            // The touch is mapped back through the inverted transformation, so it is in the same
            // space as the untransformed crop rect it edits.
            PooledMatrix toImage = transformation.invertedCopy();
            float[] point = {position[0], position[1]};
            toImage.mapPoints(point);
            toImage.recycle();
            float minSide = MIN_CROP_SIDE_DP * uiDensity;
            MultiRect crop = transformSettings.getCropRect();
            // Each case moves the two edges that meet at that corner and keeps them at least
            // minSide from the opposite edge. For example, moving the top left to x 500 with right
            // at 520 and minSide 96 sets left to 424.
            switch (draggedCorner) {
                case 0:
                    crop.left = Math.min(point[0], crop.right - minSide);
                    crop.top = Math.min(point[1], crop.bottom - minSide);
                    break;
                case 1:
                    crop.right = Math.max(point[0], crop.left + minSide);
                    crop.top = Math.min(point[1], crop.bottom - minSide);
                    break;
                case 2:
                    crop.right = Math.max(point[0], crop.left + minSide);
                    crop.bottom = Math.max(point[1], crop.top + minSide);
                    break;
                default:
                    crop.left = Math.min(point[0], crop.right - minSide);
                    crop.bottom = Math.max(point[1], crop.top + minSide);
                    break;
            }
            // The rect is written back first and recycled after, so crop must not be used past
            // this point.
            transformSettings.setCropRect(crop);
            crop.recycle();
            postInvalidateUi();
        }
        // This check comes after the move, so the release point still places the corner before the
        // drag ends.
        if (event.isRelease()) {
            draggedCorner = -1;
        }
    }
}
