/*
 * Main-thread task that, when run, fetches the current ProgressState from the given state manager
 * and passes it to the progress view's b method.
 */
package app.editor4;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ProgressUpdateTask extends ThreadUtils.MainThreadRunnable {
    public final ProgressView progressView;
    public final StateManager stateStore;

    public ProgressUpdateTask(ProgressView progressView, StateManager stateManager) {
        this.progressView = progressView;
        this.stateStore = stateManager;
    }

    @Override
    public void run() {
        // The state is read when the task runs, so the latest progress is used rather than the
        // state at construction.
        this.progressView.b(this.stateStore.getState(ProgressState.class));
    }
}
