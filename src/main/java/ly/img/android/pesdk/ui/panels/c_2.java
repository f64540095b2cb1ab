/*
 * Static action table for the color adjustment component. The main-thread map holds four entries:
 * one for the adjustment settings revert event and three for the history created, redo and undo
 * events. The synchronous and worker-thread maps are empty. The init action is d. All instances
 * share these static maps through the getters.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher2;
import app.event.ActionDispatcher;
import app.event.EditorCall;
import app.state.ActionRegistry;

public final class c_2 implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> a = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> b = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> c;
    /**
     * d is assigned last in the static block and is not final. getInitCall returns whatever it
     * holds at the time of the call.
     */
    public static ActionDispatcher d;

    static {
        b.put("ColorAdjustmentSettings.STATE_REVERTED", BindingDispatcher.adjustmentPanelBinder);
        b.put("HistoryState.HISTORY_CREATED", ActionDispatcher2.ADJUSTMENT_HISTORY_UPDATE);
        b.put("HistoryState.REDO", EditorCall.ADJUSTMENT_PANEL_UPDATE);
        b.put("HistoryState.UNDO", ui.editor.EditorCall.adjustmentHistory);
        c = new HashMap<>();
        d = ActionDispatcher.adjustmentPanelHandler;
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
