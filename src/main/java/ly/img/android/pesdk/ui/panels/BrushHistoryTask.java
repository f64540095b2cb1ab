/*
 * When run, fetches HistoryState from the stored state manager and hands it to the brush panel's
 * updateQuickOptionStates; the state is read at run time, not when the task is built.
 */
package ly.img.android.pesdk.ui.panels;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class BrushHistoryTask extends ThreadUtils.MainThreadRunnable {
    public final BrushToolPanel panel;
    public final StateManager stateHandler;

    public BrushHistoryTask(BrushToolPanel panel, StateManager stateManager) {
        this.panel = panel;
        this.stateHandler = stateManager;
    }

    @Override
    public void run() {
        panel.updateQuickOptionStates(stateHandler.getState(HistoryState.class));
    }
}
