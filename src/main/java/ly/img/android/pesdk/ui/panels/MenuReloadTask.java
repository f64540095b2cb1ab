/*
 * Main-thread runnable that calls updateQuickOptionStates on the MenuToolPanel it was constructed
 * with, each time it runs.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuReloadTask extends ThreadUtils.MainThreadRunnable {
  public final MenuToolPanel panel;

  public MenuReloadTask(MenuToolPanel menuToolPanel) {
    this.panel = menuToolPanel;
  }

  @Override
  public void run() {
    this.panel.updateQuickOptionStates();
  }
}
