package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import dispatch.EventDispatcher;
import app.event.ActionDispatcher;
import event.ActionHandler;
import event.EditorCall;
import app.state.ActionRegistry;

/**
 * History-related handlers. All four events sit in the main-thread map; there are no synchrony or
 * worker entries.
 */
public final class c_2 implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> a = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> b = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> c;
    public static ActionDispatcher d;

    static {
        // Keys are exact event names. A duplicate key would silently replace the earlier action.
        b.put("ColorAdjustmentSettings.STATE_REVERTED", BindingDispatcher.HISTORY_STATE_REVERTED);
        b.put("HistoryState.HISTORY_CREATED", EventDispatcher.HISTORY_CREATED);
        b.put("HistoryState.REDO", ActionHandler.HISTORY_REDO);
        b.put("HistoryState.UNDO", EditorCall.HISTORY_UNDO);
        c = new HashMap<>();
        d = ActionDispatcher.HISTORY_INIT;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return d;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return b;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return a;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return c;
    }
}
