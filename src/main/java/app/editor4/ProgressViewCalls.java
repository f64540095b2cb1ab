/*
 * Registry of state-event actions for the progress view. It maps five ProgressState event names to
 * main-thread actions and sets one init action, and it leaves the synchrony and worker-thread maps
 * empty. The getters hand out these shared static maps directly.
 */
package app.editor4;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;
import app.ui.binding.BindingDispatcher;

public final class ProgressViewCalls implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    public static ViewStateCallback initCall;

    static {
        mainThreadCalls.put("ProgressState.LOADING_START", PanelStateCallback.progressViewHandler);
        mainThreadCalls.put("ProgressState.LOADING_FINISH", TitleBarStateCallback.progressViewHandler);
        mainThreadCalls.put("ProgressState.EXPORT_START", BindingDispatcher.progressViewBinder);
        // Export progress goes to UiEventDispatcher type 1, which passes the current ProgressState
        // to the view's a method on every progress event.
        mainThreadCalls.put("ProgressState.EXPORT_PROGRESS", UiEventDispatcher.progressViewCall);
        mainThreadCalls.put("ProgressState.EXPORT_FINISH", ViewStateCallback.progressViewHandler);
        // The init action and the EXPORT_FINISH action are two different handlers on
        // ViewStateCallback.
        initCall = ViewStateCallback.progressLoadHandler;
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
