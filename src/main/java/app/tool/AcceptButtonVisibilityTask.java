package app.tool;

import android.view.View;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;

import app.state.StateManager;

/**
 * Hides the accept button while LoadState.sourceState is 2, keeping its space, and shows it otherwise. This
 * is the same rule as StateChangeCall case 0.
 */
public final class AcceptButtonVisibilityTask extends ThreadUtils.MainThreadRunnable {
    public final AcceptButton button;
    public final StateManager dispatcher;

    public AcceptButtonVisibilityTask(final AcceptButton acceptButton, final StateManager stateHandler) {
        button = acceptButton;
        dispatcher = stateHandler;
    }

    @Override
    public final void run() {
        View view = button;
        LoadState state = dispatcher.getState(LoadState.class);
        view.setVisibility(
                state.sourceState == 2
                        ? View.INVISIBLE
                        : View.VISIBLE
        );
    }
}
