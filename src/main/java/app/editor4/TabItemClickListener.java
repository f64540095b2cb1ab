/*
 * Turns a click on a list item into a page change: the item's position in the adapter becomes the
 * page index on the tab holder. Both references are checked for null on each click.
 */
package app.editor4;

import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

public final class TabItemClickListener implements SelectionListAdapter.OnItemClickListener {
   public final SelectionListAdapter adapter;
   public final TabPager tabContentHolder;

   public TabItemClickListener(TabPager tabContentHolder, SelectionListAdapter adapter) {
      this.tabContentHolder = tabContentHolder;
      this.adapter = adapter;
   }

   @Override
   public final void onItemClick(OptionItem optionItem) {
      TabPager tabContentHolder = this.tabContentHolder;
      SelectionListAdapter adapter = this.adapter;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tabContentHolder, "$tabContentHolder");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "$adapter");
      // The page index is whatever indexOfItem returns for the clicked item, with no range check
      // here.
      tabContentHolder.setPage(adapter.indexOfItem(optionItem));
   }
}
