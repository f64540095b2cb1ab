/*
 * Maps EditorShowState.IMAGE_RECT to EventDispatchType.loadOperationEvents and names
 * SettingsUpdateHandler.LOAD_OP as the init action. The getters return the shared static maps.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class EditorImageRectCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static SettingsUpdateHandler initCall = SettingsUpdateHandler.LOAD_OP;

  static {
    // The single entry sits in the worker-thread table, so the synchrony and main-thread tables
    // stay empty, unlike the other registries in this package.
    workerThreadCalls.put("EditorShowState.IMAGE_RECT", EventDispatchType.loadOperationEvents);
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
