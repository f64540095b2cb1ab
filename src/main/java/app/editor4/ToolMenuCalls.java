/*
 * Registry of state-event actions for the title bar. It maps the three UiStateMenu events for
 * entering a tool, leaving one and leaving with a revert to main-thread actions, and it sets a
 * PanelStateCallback handler as its init action. The synchrony and worker-thread maps stay empty
 * and are shared as static maps.
 */
package app.editor4;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;
import app.ui.binding.BindingDispatcher;

public final class ToolMenuCalls implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    public static PanelStateCallback initCall;

    static {
        // Entering a tool routes to UiEventDispatcher type 0, which calls showTitle on the title
        // bar passed as the event target.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", UiEventDispatcher.titleBarCall);
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", BindingDispatcher.titleBarBinder);
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", TitleBarStateCallback.titleBarHandler);
        initCall = PanelStateCallback.titleBarHandler;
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
