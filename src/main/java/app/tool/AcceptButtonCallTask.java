/*
 * Main-thread runnable that dispatches action 30 through the StateManager with the accept button
 * as its target.
 */
package app.tool;

import java.util.HashMap;

import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;

import app.state.ActionRegistry;
import app.state.StateManager;

public final class AcceptButtonCallTask extends ThreadUtils.MainThreadRunnable {
    public final StateManager dispatcher;
    public final AcceptButton button;

    public AcceptButtonCallTask(final StateManager stateHandler, final AcceptButton acceptButton) {
        dispatcher = stateHandler;
        button = acceptButton;
    }

    @Override
    public final void run() {
        HashMap<String, ActionRegistry.Action> hashMap = EventCallRegistry.synchronyCalls;
        // CancelButtonTask, ToolEnterTask and ToolPanelTask dispatch the same action code 30, each
        // with its own view and handler.
        dispatcher.dispatchAction(
                30,
                button,
                ly.img.android.pesdk.ui.panels.g.c
        );
    }
}
