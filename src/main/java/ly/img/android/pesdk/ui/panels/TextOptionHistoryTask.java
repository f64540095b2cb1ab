/*
 * When run, takes the HistoryState current at that moment from the stored state manager and passes
 * it to the text panel's updateUndoRedoOptions; nothing is cached between runs.
 */
package ly.img.android.pesdk.ui.panels;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class TextOptionHistoryTask extends ThreadUtils.MainThreadRunnable {
    public final TextOptionToolPanel panel;
    public final StateManager stateHandler;

    public TextOptionHistoryTask(TextOptionToolPanel panel, StateManager stateManager) {
        this.panel = panel;
        this.stateHandler = stateManager;
    }

    @Override
    public void run() {
        panel.updateUndoRedoOptions(stateHandler.getState(HistoryState.class));
    }
}
