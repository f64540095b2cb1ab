/*
 * When run, fetches the current HistoryState from the stored state manager and hands it to the
 * ObviLix panel's updateQuickOptionStates, so the quick options follow history as of run time.
 */
package ly.img.android.pesdk.ui.panels;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ObviLixHistoryTask extends ThreadUtils.MainThreadRunnable {
    public final ObviLixOptionToolPanel panel;
    public final StateManager stateHandler;

    public ObviLixHistoryTask(ObviLixOptionToolPanel panel, StateManager stateManager) {
        this.panel = panel;
        this.stateHandler = stateManager;
    }

    @Override
    public void run() {
        panel.updateQuickOptionStates(stateHandler.getState(HistoryState.class));
    }
}
