/*
 * Action table for source changes: the main-thread map holds one entry, "LoadSettings.SOURCE", the
 * synchrony and worker-thread maps are empty, and initCall holds a history-related action. The
 * getters return the static maps themselves.
 */
package editor.tasks;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.state.ActionRegistry;

public final class SourceCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static SettingsChangeHandler initCall;

    static {
        // synchronyCalls gets no entries, so getSynchronyCalls returns an empty but mutable map;
        // the other two maps are created here before use.
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("LoadSettings.SOURCE", EventHandler.handler11);
        workerThreadCalls = new HashMap<>();
        initCall = SettingsChangeHandler.HISTORY_SOURCE;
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
