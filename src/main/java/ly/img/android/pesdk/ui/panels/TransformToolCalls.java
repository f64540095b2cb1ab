/*
 * Maps the aspect and horizontal-flip events of TransformSettings to main-thread Actions and
 * supplies an init call, all through the ActionRegistry getters. Everything is static and shared
 * by all instances, and the synchrony and worker-thread maps have no entries.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import ui.editor.EditorCall;
import app.event.ActionDispatcher;
import app.state.ActionRegistry;

/** Event callbacks keyed by event name, grouped by the thread they run on. */
public final class TransformToolCalls implements ActionRegistry {
  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  /**
   * This EditorCall is the ui.editor one imported here, not the app.event.EditorCall used by the
   * other registries in this package.
   */
  public static EditorCall initCall = EditorCall.TRANSFORM_FLIP;

  static {
    mainThreadCalls.put("TransformSettings.ASPECT", ActionDispatcher.transformPanelHandler);
    mainThreadCalls.put("TransformSettings.HORIZONTAL_FLIP", BindingDispatcher.transformPanelBinder);
  }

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
