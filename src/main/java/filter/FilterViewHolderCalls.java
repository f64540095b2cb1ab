/*
 * Maps state event names to editor calls, sorted by the thread each call runs on. Only the
 * main-thread map has an entry, and the synchronous and worker maps stay empty. Each getter
 * returns the shared static map itself, not a copy.
 */
package filter;

import java.util.HashMap;
import java.util.Map;

import app.event.ActionDispatcher2;
import app.state.ActionRegistry;
import ui.editor.EditorCall;

/**
 * The filter list's view holder shows the filter intensity; a change of it updates the label on
 * the main thread.
 */
public final class FilterViewHolderCalls implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    public static ActionDispatcher2 initCall = ActionDispatcher2.FILTER_INTENSITY_EVENTS;

    static {
        // The key is the event name, so when the intensity changes, filterValueChange runs on the
        // main thread.
        mainThreadCalls.put("FilterSettings.INTENSITY", EditorCall.filterValueChange);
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
