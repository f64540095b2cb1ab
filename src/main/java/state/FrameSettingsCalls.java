package state;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;
import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;

/**
 * The event calls of FrameSettings: when the crop aspect changes, the frame is replaced by one
 * of its group that fits the new aspect.
 */
public final class FrameSettingsCalls implements ActionRegistry {
  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();

  /** Fits the frame to the current aspect. */
  public static final Action updateFrameConfig = new Action() {
    @Override
    public void execute(StateManager stateManager, Object obj, boolean rerun) {
      ((FrameSettings) obj).updateFrameConfig(
          stateManager.getState(TransformSettings.class), stateManager.getState(AssetConfig.class));
    }
  };

  /** Runs the aspect call at once when the aspect has been set before the settings were bound. */
  public static final Action initCall = new Action() {
    @Override
    public void execute(StateManager stateManager, Object obj, boolean rerun) {
      if (stateManager.hasState("TransformSettings.ASPECT")) {
        updateFrameConfig.execute(stateManager, obj, rerun);
      }
    }
  };

  static {
    synchronyCalls.put("TransformSettings.ASPECT", updateFrameConfig);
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
