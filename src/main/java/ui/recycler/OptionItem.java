package ui.recycler;

import android.os.Parcelable;
import android.view.View;

/**
 * An entry of a SelectionListAdapter: it names the layout and the view holder that show it, and
 * carries the dirty flag by which the adapter knows to bind it again.
 */
public interface OptionItem extends Parcelable {

  int getLayout(String flavor);

  Class<? extends SelectionListAdapter.BaseViewHolder> getViewHolderClass();

  boolean isDirty();

  void setDirtyFlag(boolean isDirty);

  void onBind(View view);

  default boolean isSelectable() {
    return true;
  }
}
