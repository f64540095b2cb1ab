/*
 * Main-thread runnable that asks the state manager to dispatch an action for the menu panel it
 * holds.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class MenuStateRequestTask extends ThreadUtils.MainThreadRunnable {
  public final StateManager stateHandler;
  public final MenuToolPanel panel;

  public MenuStateRequestTask(StateManager stateManager, MenuToolPanel menuToolPanel) {
    this.stateHandler = stateManager;
    this.panel = menuToolPanel;
  }

  @Override
  public void run() {
    // Passes action code 30, the panel and BackgroundRemovalCalls.defaultKey, which is
    // MenuPanelHandler.MENU_VISIBILITY.
    this.stateHandler.dispatchAction(
        30,
        this.panel,
        BackgroundRemovalCalls.defaultKey
    );
  }
}
