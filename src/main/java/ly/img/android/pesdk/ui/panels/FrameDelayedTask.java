/*
 * When run, asks the state manager to dispatch action 30 for the frame panel with
 * FrameToolCalls.defaultKey; the manager and panel are fixed at construction and never change.
 */
package ly.img.android.pesdk.ui.panels;

import app.state.StateManager;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class FrameDelayedTask extends ThreadUtils.MainThreadRunnable {
    public final StateManager stateHandler;
    public final FrameOptionToolPanel panel;

    public FrameDelayedTask(StateManager stateHandler, FrameOptionToolPanel panel) {
        this.stateHandler = stateHandler;
        this.panel = panel;
    }

    @Override
    public void run() {
        stateHandler.dispatchAction(30, panel, FrameToolCalls.defaultKey);
    }
}
