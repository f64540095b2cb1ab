package app.editor4;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ui.editor.StateRelativeLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Pager whose pages are its direct children. The page count always equals the child count.
 */
public final class TabPager extends StateRelativeLayout {
    public Function0<Unit> tabListener;

    protected TabPager() {
        super(null, null);
    }

    public final void setPage(int i) {
        kotlin.collections.CollectionsKt.getOrNull(null, i);
        throw null;
    }

    public final int getPage() {
        return 0;
    }

    public final int getPageCount() {
        return getChildCount();
    }

    public final List<ActionBarTab> getPageTitles() {
        return null;
    }

    @Override
    public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, i, layoutParams);
        kotlin.collections.CollectionsKt.getOrNull(null, getPage());
        throw null;
    }

    @Override
    public boolean addViewInLayout(View view, int i, ViewGroup.LayoutParams layoutParams, boolean z) {
        super.addViewInLayout(view, i, layoutParams, z);
        kotlin.collections.CollectionsKt.getOrNull(null, getPage());
        throw null;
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
