/*
 * Static event table keyed on transformation, aspect and rotation event names of the form
 * Class.EVENT. One action runs synchronously on the transformation event and two run from the
 * main-thread table. The worker table stays empty, and cropAspectRotation is the init call. All
 * maps are filled once in the static initializer, and each getter returns the shared static map
 * itself rather than a copy, so every instance sees the same entries.
 */
package app.layer.render;

import app.render.EventHandler;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;
import java.util.HashMap;
import java.util.Map;

public final class AspectCallRegistry implements ActionRegistry {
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
        synchronyCalls = new HashMap<>();

        synchronyCalls.put("EditorShowState.TRANSFORMATION", SettingsUpdateHandler.ASPECT_TRANSFORM);

        mainThreadCalls = new HashMap<>();

        mainThreadCalls.put("TransformSettings.ASPECT", EventHandler.handler8);
        mainThreadCalls.put("TransformSettings.ROTATION", SettingsChangeHandler.SAVE_READY);

        // Empty but non-null, so callers of getWorkerThreadCalls never receive null.
        workerThreadCalls = new HashMap<>();

        initCall = StateChangeHandler.cropAspectRotation;
    }
}
