/*
 * Maps EditorShowState.PREVIEW_DIRTY to EventHandler.handler22 in the synchrony table and names
 * SettingsChangeHandler.SCREEN_DIRTY as the init action. The main-thread and worker-thread tables
 * are empty. Callers receive the shared static maps themselves, so edits through one instance
 * affect all of them.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.state.ActionRegistry;

public final class EditorPreviewCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static SettingsChangeHandler initCall = SettingsChangeHandler.SCREEN_DIRTY;

  static {
    synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", EventHandler.handler22);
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
