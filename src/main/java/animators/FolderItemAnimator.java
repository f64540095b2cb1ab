package animators;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of option lists with folders: opening or closing a folder adds or removes its
 * entries with the default animations, while the folder entry itself is rebound in place, so it
 * does not cross-fade when it changes its look.
 */
public class FolderItemAnimator extends DefaultItemAnimator {

  @Override
  public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
    return true;
  }
}
