/*
 * When run, dispatches action 30 with OptionPanelHandler.TEXT_OPTION for the stored text option
 * panel through the stored state manager.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;

import app.operation.OptionPanelHandler;
import app.state.ActionRegistry;
import app.state.StateManager;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class TextOptionDelayedTask extends ThreadUtils.MainThreadRunnable {
    public final StateManager stateHandler;
    public final TextOptionToolPanel panel;

    public TextOptionDelayedTask(StateManager stateHandler, TextOptionToolPanel panel) {
        this.stateHandler = stateHandler;
        this.panel = panel;
    }

    @Override
    public void run() {
        StateManager stateManager = this.stateHandler;
        TextOptionToolPanel textOptionToolPanel = this.panel;
        // Reading this static field runs TextEventRegistry's static initializer if it has not run
        // yet, so its event maps exist before the dispatch.
        HashMap<String, ActionRegistry.Action> hashMap = TextEventRegistry.synchronyCalls;
        stateManager.dispatchAction(30, textOptionToolPanel, OptionPanelHandler.TEXT_OPTION);
    }
}
