/*
 * Static event table in which horizontal flip maps to LOAD_ASPECT synchronously and the
 * transformation event maps to worldTransformChange on the main-thread table. The worker table is
 * empty and flipEvents is the init call. The static initializer fills each map once. Each getter
 * returns the same static map, not a copy, so a change made through it is seen by every instance.
 */
package app.layer.render;

import app.render.SettingsChangeHandler;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import app.state.ActionRegistry;
import java.util.HashMap;
import java.util.Map;

public final class FlipMainCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static EventDispatchType initCall;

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

        synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", SettingsChangeHandler.LOAD_ASPECT);

        mainThreadCalls = new HashMap<>();

        mainThreadCalls.put("EditorShowState.TRANSFORMATION", StateChangeHandler.worldTransformChange);

        workerThreadCalls = new HashMap<>();

        initCall = EventDispatchType.flipEvents;
    }
}
