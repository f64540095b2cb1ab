/*
 * Maps frame-related events, from frame settings, history, the layer list and tool-stack changes,
 * to Action values and hands them out through the ActionRegistry getters. All four values are
 * static and shared by every instance. Only the main-thread map receives entries, so synchrony and
 * worker-thread lookups find nothing.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher;
import app.event.ActionDispatcher2;
import app.event.EditorCall;
import app.operation.OptionPanelHandler;
import app.state.ActionRegistry;

/** Event callbacks keyed by event name, grouped by the thread they run on. */
public final class FrameToolCalls implements ActionRegistry {
  /**
   * Public constant for callers; nothing in this class reads it.
   */
  public static final OptionPanelHandler defaultKey = OptionPanelHandler.FRAME_OPTION;
  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  /**
   * Mutable static: changing it alters getInitCall for all instances.
   */
  public static EditorCall initCall = EditorCall.FRAME_OPTION_UPDATE;

  static {
    mainThreadCalls.put("FrameSettings.FRAME_CONFIG", ui.editor.EditorCall.FRAME_REFRESH);
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", ActionDispatcher2.FRAME_HISTORY_UPDATE);
    mainThreadCalls.put("HistoryState.REDO", EditorCall.FRAME_UPDATE);
    mainThreadCalls.put("HistoryState.UNDO", ActionDispatcher.frameOptionHandler);
    mainThreadCalls.put("LayerListSettings.LAYER_LIST", BindingDispatcher.frameOptionPanelBinder);
    mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", ui.editor.EditorCall.FRAME_RESET);
    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", ActionDispatcher2.FRAME_DELAYED_UPDATE);
  }

  /**
   * Like the other getters, returns the shared static object itself.
   */
  @Override
  public Action getInitCall() {
    return initCall;
  }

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
