/*
 * Main-thread runnable that turns quick options off for the MenuToolPanel given at construction by
 * calling disableQuickOptions.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuRefreshTask extends ThreadUtils.MainThreadRunnable {
  public final MenuToolPanel panel;

  public MenuRefreshTask(MenuToolPanel menuToolPanel) {
    this.panel = menuToolPanel;
  }

  @Override
  public void run() {
    this.panel.disableQuickOptions();
  }
}
