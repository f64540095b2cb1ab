/*
 * A RecyclerView grid whose column count is fitted to the available space. The constructor reads
 * an optional column width from XML, falling back to 48dp. It installs a SelectionListAdapter and
 * an autofit GridLayoutManager in vertical orientation. The layout manager computes the span count
 * on the first layout pass that has a non-zero size. The adapter is disconnected on detach.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor2.ResourceAttrs;

import ui.recycler.SelectionListAdapter;

public class GridListView extends RecyclerView {

    /**
     * A GridLayoutManager that derives its span count from columnWidth. needsSpanUpdate stays true
     * until a layout pass with positive width and height has set the span count.
     */
    public class GridAutofitLayoutManager extends GridLayoutManager {

        public int columnWidth;
        public boolean needsSpanUpdate = true;

        public GridAutofitLayoutManager(Context context, int columnWidth) {
            super(context, 1);
            // A missing or non-positive width falls back to 48dp, for example 96 px at density 2.
            if (columnWidth <= 0) {
                Resources r = context.getResources();
                columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, r.getDisplayMetrics());
            }

            if (columnWidth > 0 && columnWidth != this.columnWidth) {
                this.columnWidth = columnWidth;
                this.needsSpanUpdate = true;
            }
        }

        @Override
        public final void onLayoutChildren(Recycler recycler, State state) {
            int width = getWidth();
            int height = getHeight();
            int space;
            if (needsSpanUpdate) {
                // The span count is computed only while needsSpanUpdate is true and the view has a
                // size. Later size changes keep the same count. For example, width 1080 with 24 px
                // padding on each side leaves 1032, and 1032 / 96 = 10 columns (truncated). Space
                // narrower than one column still gives 1.
                if (columnWidth > 0 && width > 0 && height > 0) {
                    int orientation = getOrientation();
                    if (orientation == VERTICAL) {
                        space = width - getPaddingRight() - getPaddingLeft();
                    } else {
                        space = height - getPaddingTop() - getPaddingBottom();
                    }
                    int spanCount = Math.max(1, space / columnWidth);
                    setSpanCount(spanCount);
                    needsSpanUpdate = false;
                }
            }
            super.onLayoutChildren(recycler, state);
        }
    }

    public GridListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridListView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        TypedArray ta = null;
        if (attrs != null)
            ta = context.getTheme().obtainStyledAttributes(attrs, ResourceAttrs.spanSizeAttrs, 0, 0);

        // Index 0 of spanSizeAttrs is read as a pixel size. It is -1 when the attribute or attrs
        // is absent, which selects the 48dp default.
        int spanSize = ta != null ? ta.getDimensionPixelSize(0, -1) : -1;

        SelectionListAdapter gridAdapter = new SelectionListAdapter();

        setHasFixedSize(true);
        setAdapter(gridAdapter);

        GridAutofitLayoutManager layoutManager = new GridAutofitLayoutManager(getContext(), spanSize);

        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        // No item animator, so items change in place without animation.
        setItemAnimator(null);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clearing the adapter before detaching disconnects it from this view. A view attached
        // again has no adapter until one is set.
        setAdapter(null);
        super.onDetachedFromWindow();
    }
}
