/*
 * Maps video-composition events to Actions in two maps, synchrony and main-thread, and adds an
 * init call and a public default key, all exposed through the ActionRegistry getters. The two
 * static blocks run in textual order when the class loads, so the synchrony map is filled before
 * the main-thread map. Everything is static and shared across instances; the worker-thread map
 * stays empty.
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
public final class VideoTrimCalls implements ActionRegistry {
  /**
   * Public constant for callers; this class never reads it.
   */
  public static final PanelChangeHandler defaultKey = PanelChangeHandler.videoChangeHandler;
  public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
  public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
  public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
  public static EditorCall initCall = EditorCall.VIDEO_COMPOSITION_UPDATE;

  static {
    // The keys TrimSettings.END_TIME and TrimSettings.START_TIME also appear in the main-thread
    // map, each mapped there to a different Action.
    synchronyCalls.put("TrimSettings.END_TIME", ActionDispatcher.videoCompositionResultHandler);
    synchronyCalls.put("TrimSettings.START_TIME", BindingDispatcher.videoCompositionPanelSyncBinder);
    synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", CallDispatcher.videoCompositionVisibility);
    synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME", EventDispatcher.videoStartTimeChanged);
  }

  static {
    // These main-thread entries cover history, trim settings, tool-stack changes and video
    // playback events.
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", EditorCall.VIDEO_COMPOSITION_MENU);
    mainThreadCalls.put("HistoryState.REDO", ActionDispatcher.videoCompositionHistoryHandler);
    mainThreadCalls.put("HistoryState.UNDO", BindingDispatcher.videoCompositionPanelMenuBinder);
    mainThreadCalls.put("TrimSettings.END_TIME", CallDispatcher.videoCompositionRefresh);
    mainThreadCalls.put("TrimSettings.MUTE_STATE", EventDispatcher.videoMuteStateChanged);
    mainThreadCalls.put("TrimSettings.START_TIME", EditorCall.VIDEO_COMPOSITION_REFRESH);
    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", ActionDispatcher.videoCompositionShowHandler);
    mainThreadCalls.put("VideoState.PRESENTATION_TIME", BindingDispatcher.videoCompositionPanelBinder);
    mainThreadCalls.put("VideoState.VIDEO_START", CallDispatcher.videoCompositionMenu);
    mainThreadCalls.put("VideoState.VIDEO_STOP", EventDispatcher.videoStopped);
  }

  @Override
  public Action getInitCall() {
    return initCall;
  }

  @Override
  public Map<String, Action> getMainThreadCalls() {
    return mainThreadCalls;
  }

  /**
   * Returns the shared static map filled by the first static block.
   */
  @Override
  public Map<String, Action> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public Map<String, Action> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
