package ly.img.android.opengl.canvas;

import android.graphics.RectF;
import android.opengl.GLES20;

import java.util.ArrayDeque;

/**
 * A stack of scissor boxes: push limits the following draws to a rect (inside the ones pushed
 * before), pop takes the last one back; apply sets the top one, or no scissor when none is left.
 */
public class GlClearScissor {
    public final ArrayDeque<int[]> boxes = new ArrayDeque<>();

    /**
     * Limits drawing to rect, in the coordinates of stage, the area the current viewport shows
     * (the top of stage at the viewport's first row).
     */
    public final void push(RectF rect, RectF stage) {
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        float scaleX = viewport[2] / stage.width();
        float scaleY = viewport[3] / stage.height();
        int left = viewport[0] + Math.round((rect.left - stage.left) * scaleX);
        int top = viewport[1] + Math.round((rect.top - stage.top) * scaleY);
        int right = viewport[0] + Math.round((rect.right - stage.left) * scaleX);
        int bottom = viewport[1] + Math.round((rect.bottom - stage.top) * scaleY);
        int[] outer = boxes.peekLast();
        if (outer != null) {
            left = Math.max(left, outer[0]);
            top = Math.max(top, outer[1]);
            right = Math.min(right, outer[0] + outer[2]);
            bottom = Math.min(bottom, outer[1] + outer[3]);
        }
        boxes.addLast(new int[]{left, top, Math.max(right - left, 0), Math.max(bottom - top, 0)});
    }

    public final void apply() {
        int[] box = boxes.peekLast();
        if (box == null) {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        } else {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(box[0], box[1], box[2], box[3]);
        }
    }

    /**
     * Takes the last box back and applies the one before (none when the stack is empty).
     */
    public final void pop() {
        boxes.pollLast();
        apply();
    }
}
