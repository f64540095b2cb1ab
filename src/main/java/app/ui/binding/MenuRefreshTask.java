/*
 * Main-thread task that calls closeTool(false) on the menu it was built with.
 */
package app.ui.binding;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuRefreshTask extends ThreadUtils.MainThreadRunnable {
   
   public final UiStateMenu menu;
   
   public MenuRefreshTask(UiStateMenu menu) {
      this.menu = menu;
   }
   
   @Override
   public final void run() {
      this.menu.closeTool(false);
   }
}
