/*
 * Main-thread runnable, queued by StateChangeCall case 1 on tool enter or leave events, that
 * dispatches action 30 for the menu toggle view with EnterToolCallRegistry.toolInfo as handler.
 */
package app.tool;

import ly.img.android.pesdk.utils.ThreadUtils;

import app.state.StateManager;

public final class ToolEnterTask extends ThreadUtils.MainThreadRunnable {
    public final StateManager dispatcher;
    public final MenuToggleView menuView;

    public ToolEnterTask(final StateManager stateHandler, final MenuToggleView view) {
        dispatcher = stateHandler;
        menuView = view;
    }

    @Override
    public final void run() {
        dispatcher.dispatchAction(
                30,
                menuView,
                EnterToolCallRegistry.toolInfo
        );
    }
}
