/*
 * Registry of state-event actions for the editor root view. Its static block maps four
 * ProgressState event names, for export and loading start and finish, to actions that run on the
 * main thread, and it sets one init action. The synchrony and worker-thread maps stay empty.
 */
package app.editor4;

import java.util.HashMap;
import java.util.Map;

import app.event.ActionDispatcher;
import app.state.ActionRegistry;
import app.ui.binding.BindingDispatcher;

public final class ProgressEventCalls implements ActionRegistry {
    /**
     * The getters return these static maps themselves, not copies, so a change made through any
     * instance is seen by every other instance and by every caller.
     */
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    public static ViewStateCallback initCall;

    static {
        mainThreadCalls.put("ProgressState.EXPORT_FINISH", ActionDispatcher.rootViewHandler);
        mainThreadCalls.put("ProgressState.EXPORT_START", BindingDispatcher.editorRootViewBinder);
        mainThreadCalls.put("ProgressState.LOADING_FINISH", TitleBarStateCallback.editorRootHandler);
        mainThreadCalls.put("ProgressState.LOADING_START", PanelStateCallback.editorRootHandler);
        // Each event key maps to a handler on a different holder class, so the holder decides
        // which root-view behavior runs for that event.
        initCall = ViewStateCallback.editorRootHandler;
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
