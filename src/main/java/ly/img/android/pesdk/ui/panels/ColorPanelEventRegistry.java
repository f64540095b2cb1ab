/*
 * Static event table for the brush color panel that maps event names of the form Class.EVENT to
 * actions, split into synchronous, main-thread and worker-thread maps, plus one init action. The
 * maps are filled once in the static initializer, and every instance returns the same shared,
 * mutable maps, so a change made through one getter is seen by all.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher;
import app.event.ActionDispatcher2;
import app.event.EditorCall;
import app.state.ActionRegistry;

public final class ColorPanelEventRegistry implements ActionRegistry {
    public static ActionDispatcher2 initCall;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;

    static {
        HashMap<String, ActionRegistry.Action> syncMap = new HashMap<>();
        synchronyCalls = syncMap;
        syncMap.put("EditorShowState.LAYER_TOUCH_END", BindingDispatcher.brushPanelSyncBinder);
        HashMap<String, ActionRegistry.Action> mainMap = new HashMap<>();
        mainThreadCalls = mainMap;
        // Written fully qualified because the imported EditorCall is app.event's; BRUSH_MENU and
        // BRUSH_RESET come from ui.editor's type of the same name.
        mainMap.put("BrushSettings.COLOR", ui.editor.EditorCall.BRUSH_MENU);
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", ActionDispatcher2.BRUSH_HISTORY_UPDATE);
        mainThreadCalls.put("HistoryState.REDO", EditorCall.BRUSH_UPDATE);
        mainThreadCalls.put("HistoryState.UNDO", ActionDispatcher.brushPanelHandler);
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", BindingDispatcher.brushPanelRefreshBinder);
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", ui.editor.EditorCall.BRUSH_RESET);
        // There are no worker-thread events for this panel, so the getter returns an empty map
        // rather than null.
        workerThreadCalls = new HashMap<>();
        initCall = ActionDispatcher2.BRUSH_EVENTS;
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
