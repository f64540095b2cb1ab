/*
 * Main-thread runnable that hands the current HistoryState to the video composition panel's
 * onMenuChanged.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class VideoCompositionMenuUpdateTask extends ThreadUtils.MainThreadRunnable {
  public final VideoCompositionToolPanel panel;
  public final StateManager stateHandler;

  public VideoCompositionMenuUpdateTask(VideoCompositionToolPanel videoCompositionToolPanel, StateManager stateHandler2) {
    this.panel = videoCompositionToolPanel;
    this.stateHandler = stateHandler2;
  }

  @Override
  public void run() {
    // HistoryState is fetched inside run, so the panel gets the state current when the task
    // executes, not when it was built.
    this.panel.onMenuChanged(this.stateHandler.getState(HistoryState.class));
  }
}
