/*
 * Runnable for ThreadUtils.runOnMainThread that tells the stored SelectionListAdapter the item at
 * the stored position changed. The adapter's o method creates and posts it.
 */
package ui.recycler;

import ly.img.android.pesdk.utils.ThreadUtils;

final class NotifyItemChangedTask extends ThreadUtils.MainThreadRunnable {
  private final int position;
  private final SelectionListAdapter adapter;

  NotifyItemChangedTask(SelectionListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void run() {
    adapter.notifyItemChanged(position);
  }
}
