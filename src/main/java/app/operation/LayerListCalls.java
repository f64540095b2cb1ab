/*
 * Maps five events to layer actions in the synchrony table and names
 * StateChangeHandler.layerCombineFlags as the init action. The keys come from EditorShowState,
 * HistoryState, LayerListSettings and TransformSettings. The main-thread and worker-thread tables
 * are empty, and the getters expose the shared static maps directly.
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

public final class LayerListCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static StateChangeHandler initCall = StateChangeHandler.layerCombineFlags;

  static {
    // LayerListSettings has two keys, LAYER_LIST and PREVIEW_DIRTY, which map to different
    // actions; the map holds one action per string key.
    synchronyCalls.put("EditorShowState.CANVAS_MODE", StateChangeHandler.layerCombineDirty);
    synchronyCalls.put("HistoryState.HISTORY_CREATED", EventDispatchType.layerCombineEvents);
    synchronyCalls.put("LayerListSettings.LAYER_LIST", SettingsUpdateHandler.LAYER_DIRTY);
    synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", EventHandler.handler21);
    synchronyCalls.put("TransformSettings.TRANSFORMATION", SettingsChangeHandler.LAYER_DIRTY2);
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
