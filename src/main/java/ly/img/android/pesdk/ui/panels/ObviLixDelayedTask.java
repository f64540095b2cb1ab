/*
 * Stores a state manager and a panel at construction and dispatches with both on each run.
 */
package ly.img.android.pesdk.ui.panels;

import app.state.StateManager;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Dispatches action 30 for the text design panel using defaultShapeKey from
 * ObviLixEventRegistry.
 */
public final class ObviLixDelayedTask extends ThreadUtils.MainThreadRunnable {
    public final ObviLixOptionToolPanel panel;
    public final StateManager stateHandler;

    public ObviLixDelayedTask(StateManager stateHandler, ObviLixOptionToolPanel panel) {
        this.stateHandler = stateHandler;
        this.panel = panel;
    }

    @Override
    public void run() {
        // defaultShapeKey is static but not a compile-time constant, so reading it makes sure
        // ObviLixEventRegistry's static initializer, and with it its event maps, has run before
        // the dispatch.
        stateHandler.dispatchAction(
            30, panel, ObviLixEventRegistry.defaultShapeKey
        );
    }
}
