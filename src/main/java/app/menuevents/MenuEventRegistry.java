/*
 * Supplies the action tables a state dispatcher reads through ActionRegistry. The init call is
 * StateChangeCall.toolStackChanged. The main-thread table maps "UiStateMenu.TOOL_STACK_CHANGED" to
 * UiEventDispatcher.defaultCall, and the other two tables stay empty.
 */
package app.menuevents;

import java.util.HashMap;
import java.util.Map;

import app.editor4.UiEventDispatcher;
import app.state.ActionRegistry;
import app.tool.StateChangeCall;

public final class MenuEventRegistry implements ActionRegistry {
    public static StateChangeCall initCall = StateChangeCall.toolStackChanged;
    /**
     * Static and shared, so every instance hands out this same mutable map; a change made through
     * one getter is seen by all.
     */
    public static final HashMap<String, Action> mainThreadCalls;
    public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, Action> workerThreadCalls;

    @Override
    public final Action getInitCall() {
        return initCall;
    }

    @Override
    public final Map<String, Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    static {
        // The static initializer fills mainThreadCalls before any getter can run. synchronyCalls
        // and workerThreadCalls are left empty.
        HashMap<String, Action> hashMap = new HashMap<>();
        mainThreadCalls = hashMap;
        hashMap.put("UiStateMenu.TOOL_STACK_CHANGED", UiEventDispatcher.defaultCall);
        workerThreadCalls = new HashMap<>();
    }
}
