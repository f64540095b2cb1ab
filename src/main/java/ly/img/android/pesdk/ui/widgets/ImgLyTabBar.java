package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import app.editor4.ActionBarTab;
import app.editor4.TabItemClickListener;
import app.editor4.TabPager;
import kotlin.Unit;
import ui.recycler.SelectionListAdapter;

/**
 * The tab bar of the action bar: one tab per page of a TabPager; a click on a tab shows its page,
 * and a page change selects its tab.
 */
public class ImgLyTabBar extends HorizontalListView {

  public ImgLyTabBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setTabContentHolder(final TabPager tabContentHolder) {
    final SelectionListAdapter adapter = new SelectionListAdapter();
    final List<ActionBarTab> titles = tabContentHolder.getPageTitles();
    adapter.setItems(titles);
    adapter.onItemClickListener = new TabItemClickListener(tabContentHolder, adapter);
    tabContentHolder.setTabListener(() -> {
      if (tabContentHolder.getPage() < titles.size()) {
        adapter.setSelectedItem(titles.get(tabContentHolder.getPage()));
      }
      return Unit.INSTANCE;
    });
    setAdapter(adapter);
    if (!titles.isEmpty()) {
      adapter.setSelectedItem(titles.get(Math.min(tabContentHolder.getPage(), titles.size() - 1)));
    }
  }
}
