/*
 * Main-thread runnable that passes the current HistoryState to the trim panel's onMenuChanged.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class VideoTrimMenuUpdateTask extends ThreadUtils.MainThreadRunnable {
  public final VideoCompositionTrimToolPanel panel;
  public final StateManager stateHandler;

  public VideoTrimMenuUpdateTask(VideoCompositionTrimToolPanel videoCompositionTrimToolPanel, StateManager stateHandler2) {
    this.panel = videoCompositionTrimToolPanel;
    this.stateHandler = stateHandler2;
  }

  @Override
  public void run() {
    // The state is fetched inside run, so it reflects the history at the time the task executes,
    // not when it was created.
    this.panel.onMenuChanged(this.stateHandler.getState(HistoryState.class));
  }
}
