/*
 * Maps two events, ProgressState.EXPORT_START and TransformSettings.ASPECT, to crop-related
 * actions in the synchrony table. EventDispatchType.cropMaskEvents serves as the init action. The
 * main-thread and worker-thread tables stay empty, and the getters return the shared static maps
 * rather than copies.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.render.SettingsChangeHandler;
import app.state.ActionRegistry;

public final class ExportProgressCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static EventDispatchType initCall = EventDispatchType.cropMaskEvents;

  static {
    // The two keys lead to actions of two different types, SettingsChangeHandler and
    // StateChangeHandler, both held as ActionRegistry.Action.
    synchronyCalls.put("ProgressState.EXPORT_START", SettingsChangeHandler.CROP_DIRTY);
    synchronyCalls.put("TransformSettings.ASPECT", StateChangeHandler.cropMaskDirty);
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
