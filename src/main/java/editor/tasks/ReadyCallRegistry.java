/*
 * Action table for readiness and source loading. The synchrony map holds two entries,
 * "EditorShowState.IS_READY" and "LoadSettings.SOURCE", each bound to a different action, while
 * the main-thread and worker-thread maps stay empty. initCall holds a separate load action, and
 * the getters return the shared static maps themselves.
 */
package editor.tasks;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class ReadyCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static SettingsChangeHandler initCall;

    static {

        // The two keys are distinct, so both entries survive; a second put with an existing key
        // would overwrite the first.
        synchronyCalls.put("EditorShowState.IS_READY", SettingsUpdateHandler.LOAD_STATE);
        synchronyCalls.put("LoadSettings.SOURCE", EventHandler.handler12);
        mainThreadCalls = new HashMap<>();
        workerThreadCalls = new HashMap<>();
        initCall = SettingsChangeHandler.LOAD_READY;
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
