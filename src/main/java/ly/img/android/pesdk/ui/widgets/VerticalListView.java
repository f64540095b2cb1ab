package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HorizontalListView laid out top to bottom, as the big font list uses it.
 */
public class VerticalListView extends HorizontalListView {

  public VerticalListView(Context context) {
    this(context, null);
  }

  public VerticalListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    getLinearLayoutManager().setOrientation(VERTICAL);
  }
}
