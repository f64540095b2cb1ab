/*
 * Main-thread runnable that applies the given uploaded sticker to its StickerToolPanel through
 * applyStickerSettings; both the panel and the sticker are fixed when the task is built.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;
import sticker.UploadedSticker;

public final class StickerAddTask extends ThreadUtils.MainThreadRunnable {
  public final StickerToolPanel panel;
  public final UploadedSticker asset;

  public StickerAddTask(StickerToolPanel stickerToolPanel, UploadedSticker uploadedSticker) {
    this.panel = stickerToolPanel;
    this.asset = uploadedSticker;
  }

  @Override
  public void run() {
    this.panel.applyStickerSettings(this.asset);
  }
}
