package app.editor4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ui.editor.StateRelativeLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Pager whose pages are its direct children. The page count always equals the child count.
 */
public final class TabPager extends StateRelativeLayout {
    public Function0<Unit> tabListener;
    private int page = 0;

    public TabPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Shows the page at index i and hides the others; an index without a page is ignored.
     */
    public final void setPage(int i) {
        if (kotlin.collections.CollectionsKt.getOrNull(getPages(), i) != null) {
            this.page = i;
            showPage();
            if (this.tabListener != null) {
                this.tabListener.invoke();
            }
        }
    }

    public final int getPage() {
        return this.page;
    }

    private List<View> getPages() {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            pages.add(getChildAt(i));
        }
        return pages;
    }

    private void showPage() {
        List<View> pages = getPages();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == this.page ? View.VISIBLE : View.GONE);
        }
    }

    public final int getPageCount() {
        return getChildCount();
    }

    /**
     * One tab per page, named by the page's content description.
     */
    public final List<ActionBarTab> getPageTitles() {
        List<ActionBarTab> titles = new ArrayList<>();
        for (View page : getPages()) {
            titles.add(new ActionBarTab(String.valueOf(page.getContentDescription())));
        }
        return titles;
    }

    @Override
    public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, i, layoutParams);
        // A new page stays hidden unless it is the current one.
        showPage();
    }

    @Override
    public boolean addViewInLayout(View view, int i, ViewGroup.LayoutParams layoutParams, boolean z) {
        boolean added = super.addViewInLayout(view, i, layoutParams, z);
        // A new page stays hidden unless it is the current one.
        showPage();
        return added;
    }

    public final Function0<Unit> getTabListener() {
        return this.tabListener;
    }

    /**
     * Stored as given. Passing null clears the listener.
     */
    public final void setTabListener(Function0<Unit> function0) {
        this.tabListener = function0;
    }
}
