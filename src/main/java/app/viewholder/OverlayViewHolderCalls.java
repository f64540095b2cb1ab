/*
 * Static tables map event names to actions for each thread; the getters return these shared maps
 * themselves, not copies, so every instance reports the same entries.
 */
package app.viewholder;

import java.util.HashMap;
import java.util.Map;

import app.event.ActionDispatcher;
import app.event.EditorCall;
import app.state.ActionRegistry;

/**
 * The overlay list's view holder shows the overlay intensity; a change of it updates the label on
 * the main thread.
 */
public final class OverlayViewHolderCalls implements ActionRegistry {
    /**
     * The synchronous and worker-thread tables get no entries here, so their getters return empty
     * maps unless other code fills them.
     */
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    /**
     * Not final, so it can be reassigned; getInitCall reads the current value on each call.
     */
    public static ActionDispatcher initCall = ActionDispatcher.overlayViewHolderHandler;

    static {
        mainThreadCalls.put("OverlaySettings.INTENSITY", EditorCall.OVERLAY_VIEW_HOLDER);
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
