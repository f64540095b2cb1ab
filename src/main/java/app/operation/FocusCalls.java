/*
 * Maps four FocusSettings events, GRADIENT_RADIUS, INTENSITY, MODE and POSITION, to their actions
 * in the synchrony table. SettingsChangeHandler.FOCUS_FLAG is the init action. The main-thread and
 * worker-thread tables stay empty, and every getter returns a shared static map.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class FocusCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static SettingsChangeHandler initCall = SettingsChangeHandler.FOCUS_FLAG;

  static {
    // The four actions come from four different types, which fits the map only because each
    // implements ActionRegistry.Action.
    synchronyCalls.put("FocusSettings.GRADIENT_RADIUS", StateChangeHandler.focusDirty);
    synchronyCalls.put("FocusSettings.INTENSITY", EventDispatchType.focusOperationEvents);
    synchronyCalls.put("FocusSettings.MODE", SettingsUpdateHandler.FOCUS_DIRTY);
    synchronyCalls.put("FocusSettings.POSITION", EventHandler.handler20);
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
