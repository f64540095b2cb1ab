/*
 * Main-thread runnable, queued by StateChangeCall case 1 when LoadState.SOURCE_INFO is present,
 * that hides the menu toggle view while LoadState.sourceState is 2 and shows it otherwise.
 * INVISIBLE keeps the view's layout space, so nearby views do not shift.
 */
package app.tool;

import android.view.View;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import app.state.StateManager;

public final class LoadSourceInfoVisibilityTask extends ThreadUtils.MainThreadRunnable {
    public final MenuToggleView view;
    public final StateManager dispatcher;

    public LoadSourceInfoVisibilityTask(final MenuToggleView view, final StateManager stateHandler) {
        this.view = view;
        dispatcher = stateHandler;
    }

    @Override
    public final void run() {
        View target = view;
        LoadState state = dispatcher.getState(LoadState.class);
        target.setVisibility(
                state.sourceState == 2
                        ? View.INVISIBLE
                        : View.VISIBLE
        );
    }
}
