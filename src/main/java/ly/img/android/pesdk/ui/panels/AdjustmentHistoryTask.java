/*
 * Runnable that, when run, reads the current HistoryState from the StateManager given at
 * construction and passes it to the panel's updateItemsFromHistory; the two stored references are
 * its only state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class AdjustmentHistoryTask extends ThreadUtils.MainThreadRunnable {
    public final AdjustmentToolPanel panel;
    public final StateManager stateHandler;

    public AdjustmentHistoryTask(AdjustmentToolPanel panel, StateManager stateHandler) {
        this.panel = panel;
        this.stateHandler = stateHandler;
    }

    @Override
    public final void run() {
        this.panel.updateItemsFromHistory(this.stateHandler.getState(HistoryState.class));
    }
}
