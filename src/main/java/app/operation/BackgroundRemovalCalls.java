package app.operation;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.a_2;
import ly.img.android.pesdk.backend.decoder.sound.b_2;
import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

/**
 * Its static block runs on first static access, such as OptionPanelHandler case 0 reading
 * synchronyCalls, so the table is filled before use.
 */
public final class BackgroundRemovalCalls implements ActionRegistry {

  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static a_2 initCall = a_2.r;

  static {
    // Keys must be distinct; a repeated key in a HashMap replaces the earlier action.
    synchronyCalls.put( "BackgroundRemovalSettings.REMOVE_BACKGROUND", SettingsUpdateHandler.BG_REMOVE_DIRTY);
    synchronyCalls.put("BackgroundRemovalState.IS_SUPPORTED", EventHandler.BG_REMOVE_SUPPORTED);
    synchronyCalls.put("LoadState.SOURCE_PRELOADED", SettingsChangeHandler.BG_REMOVE_RUN);
    synchronyCalls.put("TransformSettings.CROP_RECT", b_2.r);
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
