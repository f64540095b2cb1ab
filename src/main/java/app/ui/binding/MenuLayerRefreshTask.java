/*
 * Main-thread task that opens the layer tool in the held menu, passing the LayerListSettings
 * obtained from the stored StateManager.
 */
package app.ui.binding;

import app.state.StateManager;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuLayerRefreshTask extends ThreadUtils.MainThreadRunnable {
   
   public final UiStateMenu menu;
   public final StateManager store;
   
   public MenuLayerRefreshTask(UiStateMenu menu, StateManager manager) {
      this.menu = menu;
      this.store = manager;
   }
   
   @Override
   public final void run() {
      UiStateMenu menu = this.menu;
      // Settings are looked up when the task runs, not when it is built, so they reflect the state
      // at run time.
      LayerListSettings settings = this.store.getState(LayerListSettings.class);
      menu.openLayerTool(settings);
   }
}
