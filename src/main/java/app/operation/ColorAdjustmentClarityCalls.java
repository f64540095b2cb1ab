/*
 * Maps the ColorAdjustmentSettings.CLARITY event to its action in the synchrony table and names
 * EventHandler.handler18 as the init action. The main-thread and worker-thread tables are empty.
 * Each getter returns the shared static map itself, so changes made through one instance show in
 * all.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class ColorAdjustmentClarityCalls implements ActionRegistry {

  public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
  /**
   * Declared as EventHandler, yet returned as an Action, so EventHandler must implement
   * ActionRegistry.Action.
   */
  public static EventHandler initCall = EventHandler.handler18;

  static {
    synchronyCalls.put("ColorAdjustmentSettings.CLARITY", SettingsUpdateHandler.CLARITY_DIRTY);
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
