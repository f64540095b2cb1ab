/*
 * Maps FilterSettings.FILTER and FilterSettings.INTENSITY to their actions in the synchrony table,
 * with SettingsChangeHandler.FILTER_FLAG as the init action. The main-thread and worker-thread
 * tables are empty. The getters hand out the shared static maps.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class FilterCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static SettingsChangeHandler initCall = SettingsChangeHandler.FILTER_FLAG;

  static {
    // Populated on class initialization; any later put on this public map changes it for every
    // FilterCalls instance.
    synchronyCalls.put("FilterSettings.FILTER", SettingsUpdateHandler.FILTER_DIRTY);
    synchronyCalls.put("FilterSettings.INTENSITY", EventHandler.handler19);
  }

  @Override
  public final Action getInitCall() {
    return initCall;
  }

  @Override
  public final Map<String, Action> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public final Map<String, Action> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public final Map<String, Action> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
