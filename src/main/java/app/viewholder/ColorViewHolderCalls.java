package app.viewholder;

import java.util.HashMap;
import java.util.Map;

import app.event.ActionDispatcher;
import app.event.EditorCall;
import app.state.ActionRegistry;
import app.ui.binding.BindingDispatcher;

/**
 * The colour list's view holder follows the colour pipette: a new pick position and a new smoothed
 * colour each run its handler on the main thread. The init call posts both when their events are
 * pending.
 */
public final class ColorViewHolderCalls implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    public static BindingDispatcher initCall = BindingDispatcher.colorViewHolderBinder;

    static {
        mainThreadCalls.put("ColorPipetteState.POSITION", EditorCall.COLOR_VIEW_HOLDER);
        mainThreadCalls.put("ColorPipetteState.SMOOTH_COLOR", ActionDispatcher.colorViewHolderHandler);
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
