/*
 * Registers how state events are dispatched, using static maps that go from event name to action.
 * It maps only "EditorShowState.TRANSFORMATION", in the synchronous map, to
 * TRANSFORM_LAYER_UPDATE. The main-thread and worker maps are empty, and cropStateChange is the
 * init call.
 */
package layer;

import app.render.SettingsChangeHandler;
import app.state.ActionRegistry;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;

public final class ShowStateSyncCalls implements ActionRegistry {

    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();

    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;

    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;

    public static StateChangeHandler initCall;

    static {
        // synchronyCalls already exists here because its declaration comes before this static
        // block.
        synchronyCalls.put("EditorShowState.TRANSFORMATION", SettingsChangeHandler.TRANSFORM_LAYER_UPDATE);
        mainThreadCalls = new HashMap<>();
        workerThreadCalls = new HashMap<>();
        initCall = StateChangeHandler.cropStateChange;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return initCall;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        // Returns the shared static map, not a copy.
        return synchronyCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
