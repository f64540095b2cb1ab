package app.list;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.transform.RectPool;

/**
 * View helpers of the editor's panels: where a view stands on the screen and which part of the
 * window is visible above the keyboard.
 */
public final class ViewUtils {

  private ViewUtils() {
  }

  /**
   * The part of the window the root view can draw in, e.g. without the soft keyboard. The rect
   * comes from RectPool; the caller recycles it.
   */
  public static Rect getVisibleArea(View rootView) {
    Rect rect = RectPool.obtain();
    rootView.getWindowVisibleDisplayFrame(rect);
    return rect;
  }

  /**
   * The y of the view's top on the screen, without its translation.
   */
  public static float getScreenY(View view) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return location[1] - view.getTranslationY();
  }

  /**
   * Depth-first search in child order for the first descendant with the id, or null.
   */
  public static View findChildViewById(ViewGroup parent, int id) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (child.getId() == id) {
        return child;
      }
      if (child instanceof ViewGroup) {
        View found = findChildViewById((ViewGroup) child, id);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
