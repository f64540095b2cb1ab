/*
 * Maps event-name strings such as "HistoryState.UNDO" to Action values for the menu tool panel,
 * and hands them out through the ActionRegistry getters, with one map per thread kind. The maps
 * and initCall are static, so every instance returns the same objects. Only the main-thread map is
 * filled, in the static initializer; the synchrony and worker-thread maps stay empty.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher;
import app.event.ActionDispatcher2;
import app.event.EditorCall;
import app.operation.MenuPanelHandler;
import app.state.ActionRegistry;

/** Event callbacks keyed by event name, grouped by the thread they run on. */
public final class BackgroundRemovalCalls implements ActionRegistry {
  /**
   * Passed as the last argument of dispatchAction by MenuStateRequestTask.
   */
  public static final MenuPanelHandler defaultKey = MenuPanelHandler.MENU_VISIBILITY;
  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  /**
   * Not final, so reassigning it changes what getInitCall returns for every instance.
   */
  public static EditorCall initCall = EditorCall.MENU_TOOL_UPDATE;

  static {
    // Each key occurs once; putting an existing key again would replace its earlier Action.
    mainThreadCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND", ActionDispatcher.menuToolHandler);
    mainThreadCalls.put("BackgroundRemovalState.IS_SUPPORTED", BindingDispatcher.menuPanelPauseBinder);
    mainThreadCalls.put("BackgroundRemovalState.IS_UNSUPPORTED", ui.editor.EditorCall.MENU_REFRESH);
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", ActionDispatcher2.MENU_PANEL_UPDATE);
    mainThreadCalls.put("HistoryState.REDO", EditorCall.MENU_TOOL_REFRESH);
    mainThreadCalls.put("HistoryState.UNDO", ActionDispatcher.menuToolBackHandler);
    mainThreadCalls.put("TrimSettings.MUTE_STATE", BindingDispatcher.menuPanelResetBinder);
    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", ui.editor.EditorCall.MENU_VISIBILITY);
    mainThreadCalls.put("VideoState.VIDEO_START", ActionDispatcher2.MENU_PANEL_UPDATE_SECOND);
    mainThreadCalls.put("VideoState.VIDEO_STOP", ActionDispatcher2.MENU_PANEL_UPDATE_THIRD);
  }

  @Override
  public Action getInitCall() {
    return initCall;
  }

  /**
   * Returns the live static map, not a copy, so a caller that edits it changes the registry for
   * everyone.
   */
  @Override
  public Map<String, Action> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public Map<String, Action> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public Map<String, Action> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
