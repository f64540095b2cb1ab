/*
 * Runnable for ThreadUtils.runOnMainThread that tells the stored SelectionListAdapter the item at
 * the stored position was removed. The adapter's w method creates and posts it.
 */
package ui.recycler;

import ly.img.android.pesdk.utils.ThreadUtils;

final class NotifyItemRemovedTask extends ThreadUtils.MainThreadRunnable {
  private final int position;
  private final SelectionListAdapter adapter;

  NotifyItemRemovedTask(SelectionListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void run() {
    adapter.notifyItemRemoved(position);
  }
}
