/*
 * Main-thread task that, when run, fetches the current ProgressState from the given state manager
 * and hands it to the progress view's a method.
 */
package app.editor4;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ProgressBindTask extends ThreadUtils.MainThreadRunnable {
    public final ProgressView progressView;
    public final StateManager stateStore;

    public ProgressBindTask(ProgressView progressView, StateManager stateManager) {
        this.progressView = progressView;
        this.stateStore = stateManager;
    }

    @Override
    public void run() {
        // The state is looked up at run time, not at construction, so the view gets whatever state
        // holds when the task finally runs.
        this.progressView.a(this.stateStore.getState(ProgressState.class));
    }
}
