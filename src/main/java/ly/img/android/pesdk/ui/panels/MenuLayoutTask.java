/*
 * Main-thread runnable that turns quick options on for the MenuToolPanel given at construction by
 * calling enableQuickOptions.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuLayoutTask extends ThreadUtils.MainThreadRunnable {
  public final MenuToolPanel panel;

  public MenuLayoutTask(MenuToolPanel menuToolPanel) {
    this.panel = menuToolPanel;
  }

  @Override
  public void run() {
    this.panel.enableQuickOptions();
  }
}
