/*
 * Measures a relative layout by passing one measure spec, the larger of the two it receives, for
 * both width and height.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.util.AttributeSet;

import ui.editor.StateRelativeLayout;

public final class SquareContainer extends StateRelativeLayout {
  public SquareContainer(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int max = Math.max(widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(max, max);
  }

}
