/*
 * Static event table in which the canceled-layer event maps to a synchronous action, the
 * transformation event maps to a main-thread action and the worker table stays empty, with
 * handler6 as the init call. The maps are built once in the static initializer. The getters hand
 * out those same static maps, so anything changed through one getter is visible to every instance.
 */
package app.layer.render;

import app.render.EventHandler;
import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;
import java.util.HashMap;
import java.util.Map;

public final class CancelLayerCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static EventHandler initCall;

    @Override
    public Action getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    static {
        synchronyCalls = new HashMap<>();

        synchronyCalls.put("EditorShowState.CANCELED_LAYER_EVENT", EventDispatchType.crossStateEvents);

        mainThreadCalls = new HashMap<>();

        mainThreadCalls.put("EditorShowState.TRANSFORMATION", SettingsUpdateHandler.BRUSH_WORLD);

        // Kept as an empty map rather than null, so callers can iterate it without a check.
        workerThreadCalls = new HashMap<>();

        initCall = EventHandler.handler6;
    }
}
