/*
 * Runnable for ThreadUtils.runOnMainThread that tells the stored SelectionListAdapter an item was
 * inserted at the stored position. The adapter's K method creates and posts it.
 */
package ui.recycler;

import ly.img.android.pesdk.utils.ThreadUtils;

final class NotifyItemInsertedTask extends ThreadUtils.MainThreadRunnable {
  private final int position;
  private final SelectionListAdapter adapter;

  NotifyItemInsertedTask(SelectionListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void run() {
    adapter.notifyItemInserted(position);
  }
}
