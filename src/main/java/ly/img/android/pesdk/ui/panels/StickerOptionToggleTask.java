/*
 * Main-thread runnable that calls toggleSubOptions on the StickerOptionToolPanel it was
 * constructed with, once per run.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class StickerOptionToggleTask extends ThreadUtils.MainThreadRunnable {
  public final StickerOptionToolPanel panel;

  public StickerOptionToggleTask(StickerOptionToolPanel stickerOptionToolPanel) {
    this.panel = stickerOptionToolPanel;
  }

  @Override
  public void run() {
    this.panel.toggleSubOptions();
  }
}
