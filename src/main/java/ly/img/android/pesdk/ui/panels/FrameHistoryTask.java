/*
 * When run, reads HistoryState from the stored state manager at that moment and passes it to the
 * frame panel's updateOptionStates, so the panel's option states follow the current history.
 */
package ly.img.android.pesdk.ui.panels;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class FrameHistoryTask extends ThreadUtils.MainThreadRunnable {
    public final FrameOptionToolPanel panel;
    public final StateManager stateHandler;

    public FrameHistoryTask(FrameOptionToolPanel panel, StateManager stateManager) {
        this.panel = panel;
        this.stateHandler = stateManager;
    }

    @Override
    public void run() {
        panel.updateOptionStates(stateHandler.getState(HistoryState.class));
    }
}
