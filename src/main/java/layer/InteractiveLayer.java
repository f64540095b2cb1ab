/*
 * Lists the touch, lifecycle, sizing and selection callbacks that an editor layer answers.
 */
package layer;

import android.graphics.Rect;

import ly.img.android.pesdk.utils.TouchEventHelper;

public interface InteractiveLayer {
    boolean doRespondOnClick(TouchEventHelper touchEventHelper);

    boolean isRelativeToCrop();

    boolean isSelectable();

    void onActivated();

    boolean onAttached();

    void onDeactivated();

    boolean onDetached();

    void onMotionEvent(TouchEventHelper touchEventHelper);

    void onSizeChanged(int i, int i2);

    void setImageRect(Rect rect);
}
