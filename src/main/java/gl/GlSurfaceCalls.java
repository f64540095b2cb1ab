/*
 * Keeps event handlers in three static maps keyed by strings, one map per kind of thread, plus an
 * init call. The getters hand out these same static maps, so every instance shares one set of
 * entries. Only the synchrony map gets entries, filled once when the class loads.
 */
package gl;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

/**
 * The event calls of a GL surface: a paused editor stops its rendering, a resumed one starts it
 * again and asks for a frame.
 */
public final class GlSurfaceCalls implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    /**
     * This field is static and not final, so assigning it changes what getInitCall returns for
     * every instance.
     */
    public static SettingsChangeHandler initCall = SettingsChangeHandler.CLEAR_NOOP;

    static {
        synchronyCalls.put("EditorShowState.PAUSE", SettingsUpdateHandler.CLEAR_FLAG);
        synchronyCalls.put("EditorShowState.RESUME", EventHandler.handler0);
    }

    @Override
    public ActionRegistry.Action getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
