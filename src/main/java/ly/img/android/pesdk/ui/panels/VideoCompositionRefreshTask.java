/*
 * Main-thread runnable that calls updateTimeLabels on the VideoCompositionToolPanel it was
 * constructed with, each time it runs.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoCompositionRefreshTask extends ThreadUtils.MainThreadRunnable {
  public final VideoCompositionToolPanel panel;

  public VideoCompositionRefreshTask(VideoCompositionToolPanel videoCompositionToolPanel) {
    this.panel = videoCompositionToolPanel;
  }

  @Override
  public void run() {
    this.panel.updateTimeLabels();
  }
}
