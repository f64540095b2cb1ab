/*
 * Static event table with one entry: the transformation event maps to TRANSFORM_WORLD in the
 * main-thread table. The synchronous and worker tables stay empty, and transformChange is the init
 * call. The maps are built once in the static initializer, and each getter returns the shared
 * static map itself, so all instances see the same single entry.
 */
package app.layer.render;

import app.render.SettingsChangeHandler;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.state.ActionRegistry;
import java.util.HashMap;
import java.util.Map;

public final class TransformCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static StateChangeHandler initCall;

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
        // Empty yet non-null, so getSynchronyCalls never returns null.
        synchronyCalls = new HashMap<>();
        mainThreadCalls = new HashMap<>();

        mainThreadCalls.put("EditorShowState.TRANSFORMATION", SettingsChangeHandler.TRANSFORM_WORLD);

        workerThreadCalls = new HashMap<>();

        initCall = StateChangeHandler.transformChange;
    }
}
