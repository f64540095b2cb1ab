package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import dispatch.EventDispatcher;
import event.ActionHandler;
import event.EditorCall;
import app.state.ActionRegistry;

/**
 * Editor show-state handlers. All three are registered only for synchronous dispatch; the
 * main-thread and worker maps have no entries.
 */
public final class d_2 implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> a = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> b;
    public static final HashMap<String, ActionRegistry.Action> c;
    public static EditorCall d;

    static {
        a.put("EditorShowState.PAUSE", BindingDispatcher.EDITOR_SHOW_PAUSE);
        a.put("EditorShowState.RESUME", EventDispatcher.EDITOR_SHOW_RESUME);
        a.put("EditorShowState.SHUTDOWN", ActionHandler.EDITOR_SHOW_SHUTDOWN);
        b = new HashMap<>();
        c = new HashMap<>();
        // The init call is kept apart from the event maps and returned by getInitCall.
        d = EditorCall.EDITOR_SHOW_INIT;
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
