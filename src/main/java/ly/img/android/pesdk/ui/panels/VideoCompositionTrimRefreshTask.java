/*
 * Main-thread runnable that calls updateTimeLabels on the VideoCompositionTrimToolPanel it was
 * constructed with, each time it runs.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoCompositionTrimRefreshTask extends ThreadUtils.MainThreadRunnable {
  public final VideoCompositionTrimToolPanel panel;

  public VideoCompositionTrimRefreshTask(VideoCompositionTrimToolPanel videoCompositionTrimToolPanel) {
    this.panel = videoCompositionTrimToolPanel;
  }

  @Override
  public void run() {
    this.panel.updateTimeLabels();
  }
}
