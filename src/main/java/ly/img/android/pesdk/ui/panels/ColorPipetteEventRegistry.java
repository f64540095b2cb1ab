/*
 * Static event table for the color pipette: the only mapped event, ColorPipetteState.COLOR, runs
 * PIPETTE_COLOR on the main thread, and colorOptionHandler is the init action. The getters return
 * the same static maps for every instance.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.event.ActionDispatcher;
import app.event.EditorCall;
import app.state.ActionRegistry;

public final class ColorPipetteEventRegistry implements ActionRegistry {
    public static ActionDispatcher initCall;
    public static final HashMap<String, Action> mainThreadCalls;
    public static final HashMap<String, Action> synchronyCalls;
    public static final HashMap<String, Action> workerThreadCalls;

    static {
        // The synchronous and worker-thread maps stay empty, so a lookup in either returns null
        // rather than an action.
        HashMap<String, Action> syncMap = new HashMap<>();
        synchronyCalls = syncMap;
        HashMap<String, Action> mainMap = new HashMap<>();
        mainThreadCalls = mainMap;
        mainMap.put("ColorPipetteState.COLOR", EditorCall.PIPETTE_COLOR);
        workerThreadCalls = new HashMap<>();
        initCall = ActionDispatcher.colorOptionHandler;
    }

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
}
