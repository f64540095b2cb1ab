/*
 * Main-thread runnable, queued by StateChangeCall case 3 on tool enter or leave events, that
 * dispatches action 30 for the tool panel with ToolPanelCallRegistry.toolInfo as handler.
 */
package app.tool;

import ly.img.android.pesdk.utils.ThreadUtils;

import app.state.StateManager;

public final class ToolPanelTask extends ThreadUtils.MainThreadRunnable {
    public final StateManager dispatcher;
    public final ToolPanelView panel;

    public ToolPanelTask(final StateManager stateHandler, final ToolPanelView toolPanelView) {
        dispatcher = stateHandler;
        panel = toolPanelView;
    }

    @Override
    public final void run() {
        dispatcher.dispatchAction(
                30,
                panel,
                ToolPanelCallRegistry.toolInfo
        );
    }
}
