/*
 * Maps the ColorAdjustmentSettings.SHARPNESS event to StateChangeHandler.sharpnessDirty in the
 * synchrony table, with EventDispatchType.sharpnessEvents as the init action. The main-thread and
 * worker-thread tables are empty. Every getter returns the shared static map, not a copy.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.state.ActionRegistry;

public final class ColorAdjustmentSharpnessCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static EventDispatchType initCall = EventDispatchType.sharpnessEvents;

  static {
    // Filled once, during class initialization; a second put with this key would overwrite the
    // action.
    synchronyCalls.put("ColorAdjustmentSettings.SHARPNESS", StateChangeHandler.sharpnessDirty);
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
