/*
 * Action table with one main-thread entry, "LoadState.SOURCE_INFO", bound to a transform load
 * action. The synchrony and worker-thread maps stay empty, initCall holds a separate event
 * handler, and each getter returns the shared static object.
 */
package editor.tasks;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class SourceInfoCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    /**
     * Unlike the maps, this field is a non-final static, so it can be reassigned after class load;
     * every instance's getInitCall then returns the new value.
     */
    public static EventHandler initCall;

    static {
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("LoadState.SOURCE_INFO", SettingsUpdateHandler.TRANSFORM_LOAD);
        workerThreadCalls = new HashMap<>();
        initCall = EventHandler.handler13;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return initCall;
    }
}
