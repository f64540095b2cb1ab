package app.operation;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.a_2;
import ly.img.android.pesdk.backend.decoder.sound.b_2;
import app.state.ActionRegistry;

/**
 * Maps the sharpness setting to one synchronous action; the main-thread and worker-thread maps
 * stay empty and are never filled here.
 */
public final class ColorAdjustmentSharpnessCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static a_2 initCall = a_2.w;

  static {
    synchronyCalls.put("ColorAdjustmentSettings.SHARPNESS", b_2.w);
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
