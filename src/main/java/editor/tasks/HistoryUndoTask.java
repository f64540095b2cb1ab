/*
 * Main-thread runnable that resets the HistoryState passed to its constructor; nothing is reset
 * until the task is executed.
 */
package editor.tasks;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class HistoryUndoTask extends ThreadUtils.MainThreadRunnable {
    public final HistoryState historyState;

    public HistoryUndoTask(HistoryState historyState) {
        super();
        this.historyState = historyState;
    }

    @Override
    public final void run() {
        this.historyState.reset();
    }
}
