/*
 * Main-thread task that copies the current aspect config from TransformSettings onto the frame
 * panel, then installs a new FrameFilter on the panel's frame list and re-syncs the list.
 */
package ly.img.android.pesdk.ui.panels;

import filter.FrameFilter;
import app.list.FilteredList;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class FrameToolUpdateTask extends ThreadUtils.MainThreadRunnable {
  public final FrameToolPanel panel;
  public final StateManager stateHandler;

  public FrameToolUpdateTask(FrameToolPanel frameToolPanel, StateManager stateManager) {
    this.panel = frameToolPanel;
    this.stateHandler = stateManager;
  }

  @Override
  public void run() {
    FrameToolPanel frameToolPanel = this.panel;
    TransformSettings transformSettings = this.stateHandler.getState(TransformSettings.class);
    // Assigned before the filter swap, so the panel already holds the new aspect when
    // syncWithSource runs with a filter bound to that same panel.
    frameToolPanel.transform = transformSettings.getAspectConfig();
    FilteredList filteredList = frameToolPanel.frameList;
    filteredList.predicate = new FrameFilter(frameToolPanel);
    filteredList.syncWithSource();
  }
}
