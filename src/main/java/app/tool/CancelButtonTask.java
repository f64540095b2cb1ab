/*
 * Main-thread runnable, queued by StateChangeCall case 2 on tool enter or leave events, that
 * dispatches action 30 for the cancel button with CancelToolCallRegistry.toolInfo as its handler.
 */
package app.tool;

import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;

import app.state.StateManager;

public final class CancelButtonTask extends ThreadUtils.MainThreadRunnable {
    public final StateManager dispatcher;
    public final CancelButton button;

    public CancelButtonTask(final StateManager stateHandler, final CancelButton cancelButton) {
        dispatcher = stateHandler;
        button = cancelButton;
    }

    @Override
    public final void run() {
        dispatcher.dispatchAction(
                30,
                button,
                CancelToolCallRegistry.toolInfo
        );
    }
}
