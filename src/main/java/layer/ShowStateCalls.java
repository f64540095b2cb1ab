/*
 * Registers how state events are dispatched, using static maps that go from event name to action.
 * It maps only "EditorShowState.TRANSFORMATION", in the main-thread map, to SHOW_STATE_WORLD. The
 * synchronous and worker maps are empty, and handler9 is the init call.
 */
package layer;

import app.render.EventHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

import java.util.HashMap;
import java.util.Map;

public final class ShowStateCalls implements ActionRegistry {

    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();

    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();

    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;

    public static EventHandler initCall;

    static {
        // This works because the field initializer for mainThreadCalls has already run, and static
        // initializers run in the order they appear in the source.
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", SettingsUpdateHandler.SHOW_STATE_WORLD);
        workerThreadCalls = new HashMap<>();
        initCall = EventHandler.handler9;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return initCall;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        // Returns the shared static map itself, so any change made through it affects every
        // instance.
        return mainThreadCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
