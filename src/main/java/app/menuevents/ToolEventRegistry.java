/*
 * Action tables for a custom view, exposed through ActionRegistry. The init call is
 * ViewStateCallback.customViewHandler. "UiStateMenu.TOOL_STACK_CHANGED" runs
 * PanelStateCallback.customViewHandler on the main thread, and the synchrony and worker tables are
 * empty.
 */
package app.menuevents;

import java.util.HashMap;
import java.util.Map;

import app.editor4.PanelStateCallback;
import app.editor4.ViewStateCallback;
import app.state.ActionRegistry;

public final class ToolEventRegistry implements ActionRegistry {
    /**
     * Static and non-final, so reassigning it changes the init call that getInitCall returns for
     * every instance.
     */
    public static ViewStateCallback initCall = ViewStateCallback.customViewHandler;
    public static final HashMap<String, Action> mainThreadCalls;
    public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, Action> workerThreadCalls;

    static {
        // Runs once when the class loads, so mainThreadCalls is filled before any getter returns
        // it. All instances share these maps.
        HashMap<String, Action> hashMap = new HashMap<>();
        mainThreadCalls = hashMap;
        hashMap.put("UiStateMenu.TOOL_STACK_CHANGED", PanelStateCallback.customViewHandler);
        workerThreadCalls = new HashMap<>();
    }

    @Override
    public final Map<String, Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public final Action getInitCall() {
        return initCall;
    }
}
