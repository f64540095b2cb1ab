/*
 * A panel that slides vertically by dragging a thumb child. It moves its children rather than
 * itself: translationY is overridden so the offset is kept in translationOffset and applied to
 * every child. A drag starts only on a pointer-down near the thumb, and each move is clamped
 * between the open position (0) and the closed position. On release the panel animates fully open
 * or fully closed through the same overridden setter.
 */
package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import ui.editor.StateRelativeLayout;

import ly.img.android.pesdk.utils.TouchEventHelper;

public class DraggableExpandView extends StateRelativeLayout {
    /**
     * Found by id as children are added. onTouchEvent reads it without a null check, so the layout
     * must contain a child with id draggerThumb.
     */
    public View draggerThumb;
    /**
     * The offset when the drag began. Moves add to it, and the release decision reads it.
     */
    public float translationAtDragStart = 0;
    public float translationOffset = 0;
    public boolean dragging = false;

    /**
     * The closed offset is the measured height minus the thumb height. For example, height 1000
     * with a 100 px thumb closes at 900. Without a thumb it closes at the full height.
     */
    private float getClosePos() {
        int h = getMeasuredHeight();
        int thumbHeight = draggerThumb != null ? draggerThumb.getMeasuredHeight() : 0;

        return h - thumbHeight;
    }
    private float getOpenPos() {
        return 0;
    }

    public DraggableExpandView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        if (draggerThumb == null) {
            draggerThumb = findViewById(R.id.draggerThumb);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        TouchEventHelper touchEventHelper = TouchEventHelper.of(event);
        if (touchEventHelper.pointerDown) {
            float[] p = touchEventHelper.getPoints();
            float clickX = p[1];

            float hitBoxMarginPx = uiDensity * 10;

            // The thumb's getTop/getBottom ignore the translation of the children, so
            // translationOffset is added to hit-test where the thumb actually appears. The range
            // is widened by 10 × uiDensity on both sides and includes both ends.
            float dragStartMinY = this.translationOffset + draggerThumb.getTop() - hitBoxMarginPx;
            float dragStartMaxY = this.translationOffset + draggerThumb.getBottom() + hitBoxMarginPx;

            boolean pointerIsHitTester = !(clickX < dragStartMinY || clickX > dragStartMaxY);

            dragging = pointerIsHitTester;
            if (dragging) {
                translationAtDragStart = getTranslationY();
                return true;
            }
        } else if (touchEventHelper.isPointerUp()) {
            dragging = false;
            // The decision uses the offset at drag start, not the current one. For height 1000, a
            // drag that began at 800 opens the panel, and one that began at 0 closes it.
            if (translationAtDragStart > getMeasuredHeight() / 2) {
                openAnimated();
            } else {
                closeAnimated();
            }
            return true;
        } else if (dragging) {
            TouchEventHelper.Movement movement = touchEventHelper.getMovement();
            // The clamp keeps the offset within [0, closed position]. With a closed position of
            // 900, -50 becomes 0 and 950 becomes 900.
            float nextTranslation = translationAtDragStart + movement.deltaY;
            movement.release();
            setTranslationY(Math.min(Math.max(getOpenPos(), nextTranslation), getClosePos()));
            return true;
        } else {
           touchEventHelper.recycle();
        }

        // Pointer-downs outside the thumb's range reach here, so the normal layout handling still
        // gets them.
        return super.onTouchEvent(event);
    }

    /**
     * Animates "translationY" over 400 ms. ObjectAnimator reaches the overridden setTranslationY,
     * so the children move and translationOffset follows.
     */
    public final void closeAnimated() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getClosePos()));
        animatorSet.setDuration(200 * 2);
        animatorSet.start();
    }
    public final void openAnimated() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getOpenPos()));
        animatorSet.setDuration(200 * 2);
        animatorSet.start();
    }

    /**
     * Reports the stored offset. The container's own translation is never changed.
     */
    @Override
    public float getTranslationY() {
        return translationOffset;
    }

    @Override
    public void setTranslationY(float translationY) {
        translationOffset = translationY;
        for (int i = 0, c = getChildCount(); i < c; i++) {
            getChildAt(i).setTranslationY(translationY);
        }
    }
}
