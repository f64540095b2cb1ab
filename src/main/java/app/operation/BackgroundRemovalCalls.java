/*
 * Maps state-event names to the actions that react to them for background removal. Four keys, such
 * as TransformSettings.CROP_RECT, go into the synchrony table, while the main-thread and
 * worker-thread tables stay empty. The getters hand out the static maps themselves, not copies, so
 * every instance and caller sees and shares the same entries. getInitCall returns whatever
 * initCall currently holds.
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

public final class BackgroundRemovalCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  /**
   * initCall is a non-final static, so assigning it changes what every instance returns from
   * getInitCall.
   */
  public static EventDispatchType initCall = EventDispatchType.backgroundRemoveEvents;

  static {
    // These puts run when the class is first initialized, for example when OptionPanelHandler
    // reads synchronyCalls. A repeated key would replace the earlier action, since a HashMap keeps
    // one value per key.
    synchronyCalls.put( "BackgroundRemovalSettings.REMOVE_BACKGROUND", SettingsUpdateHandler.BG_REMOVE_DIRTY);
    synchronyCalls.put("BackgroundRemovalState.IS_SUPPORTED", EventHandler.handler17);
    synchronyCalls.put("LoadState.SOURCE_PRELOADED", SettingsChangeHandler.BG_REMOVE_RUN);
    synchronyCalls.put("TransformSettings.CROP_RECT", StateChangeHandler.backgroundRemoveDirty);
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
