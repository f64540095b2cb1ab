/*
 * Registry of state-event actions for the tool container. It maps only the tool-stack-changed
 * event to a main-thread action and sets a BindingDispatcher binder as its init action.
 */
package app.editor4;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;
import app.ui.binding.BindingDispatcher;

public final class ToolStackCalls implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    public static BindingDispatcher initCall;

    static {
        // UiEventDispatcher type 2 refreshes the container from UiStateMenu only when its boolean
        // argument is false, so a true flag makes this event a no-op.
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", UiEventDispatcher.toolContainerCall);
        initCall = BindingDispatcher.toolContainerBinder;
    }

    @Override // app.state.ActionRegistry
    public Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override // app.state.ActionRegistry
    public Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override // app.state.ActionRegistry
    public Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override // app.state.ActionRegistry
    public ActionRegistry.Action getInitCall() {
        return initCall;
    }
}
