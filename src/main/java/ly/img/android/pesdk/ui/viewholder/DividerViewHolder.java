/*
 * Holds a divider row, which binds no data, loads nothing asynchronously and ignores selection.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;

import androidx.annotation.Keep;

import ui.recycler.SelectionListAdapter;

@Keep
public class DividerViewHolder
  extends SelectionListAdapter.ManagedViewHolder<Object, Void>
{
  @Keep
  public DividerViewHolder(View view)
  {
    super(view);
  }
  
  @Override
  public void bindData(Object data) {}
  
  @Override
  public void setSelectedState(boolean selected) {}
}
