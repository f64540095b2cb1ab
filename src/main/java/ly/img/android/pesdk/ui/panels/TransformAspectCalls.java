/*
 * Registers one main-thread Action, for the TransformSettings.ASPECT event, and a
 * BindingDispatcher init call, exposing both through the ActionRegistry getters. The maps and the
 * init call are static and shared by all instances; the synchrony and worker-thread maps stay
 * empty.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher;
import app.state.ActionRegistry;

/** Event callbacks keyed by event name, grouped by the thread they run on. */
public final class TransformAspectCalls implements ActionRegistry {
  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  /**
   * Non-final static; reassigning it changes getInitCall for every instance.
   */
  public static BindingDispatcher initCall = BindingDispatcher.framePanelBinder;

  static {
    mainThreadCalls.put("TransformSettings.ASPECT", ActionDispatcher.frameToolHandler);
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
