/*
 * Main-thread runnable that scrolls the TransformToolPanel given at construction to its selected
 * aspect by calling scrollToSelectedAspect.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class TransformToolRefreshTask extends ThreadUtils.MainThreadRunnable {
  public final TransformToolPanel panel;

  public TransformToolRefreshTask(TransformToolPanel transformToolPanel) {
    this.panel = transformToolPanel;
  }

  @Override
  public void run() {
    this.panel.scrollToSelectedAspect();
  }
}
