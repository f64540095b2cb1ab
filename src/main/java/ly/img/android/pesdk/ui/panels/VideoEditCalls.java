/*
 * Maps trim-tool events, from history, trim start, end and mute settings and video playback, to
 * main-thread Actions, and names an init call, all exposed through the ActionRegistry getters. The
 * maps and the init call are static, so every instance shares them. Nothing is put in the
 * synchrony or worker-thread maps.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import calls.CallDispatcher;
import app.event.ActionDispatcher;
import app.event.EditorCall;
import app.state.ActionRegistry;

/** Event callbacks keyed by event name, grouped by the thread they run on. */
public final class VideoEditCalls implements ActionRegistry {
  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  /**
   * Typed as EventDispatcher rather than an EditorCall constant, yet getInitCall still returns it
   * as an Action.
   */
  public static EventDispatcher initCall = EventDispatcher.trimToolInit;

  static {
    // The Actions come from several dispatcher types; each key appears once in this map.
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", EditorCall.TRIM_MENU_CHANGED);
    mainThreadCalls.put("HistoryState.REDO", ActionDispatcher.videoCompositionTrimHistoryHandler);
    mainThreadCalls.put("HistoryState.UNDO", BindingDispatcher.videoCompositionTrimPanelBinder);
    mainThreadCalls.put("TrimSettings.END_TIME", CallDispatcher.videoTrimMenu);
    mainThreadCalls.put("TrimSettings.MUTE_STATE", EventDispatcher.trimMuteStateChanged);
    mainThreadCalls.put("TrimSettings.START_TIME", EditorCall.TRIM_REFRESH);
    mainThreadCalls.put("VideoState.PRESENTATION_TIME", ActionDispatcher.videoCompositionTrimHandler);
    mainThreadCalls.put("VideoState.VIDEO_START", BindingDispatcher.videoCompositionTrimMenuBinder);
    mainThreadCalls.put("VideoState.VIDEO_STOP", CallDispatcher.videoTrimVisibility);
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
