package app.layer.render;

import app.render.SettingsChangeHandler;
import app.state.ActionRegistry;
import java.util.HashMap;
import java.util.Map;

/**
 * Mirrors FlipCallRegistry with different actions: one synchrony call for the flip key and one
 * main-thread call for transformation. The maps are static, shared and returned without copying.
 */
public final class FlipMainCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static ly.img.android.pesdk.backend.decoder.sound.a_2 initCall;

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

        mainThreadCalls.put("EditorShowState.TRANSFORMATION", ly.img.android.pesdk.backend.decoder.sound.b_2.h);

        workerThreadCalls = new HashMap<>();

        initCall = ly.img.android.pesdk.backend.decoder.sound.a_2.j;
    }
}
