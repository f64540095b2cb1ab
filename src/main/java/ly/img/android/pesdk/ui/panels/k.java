/*
 * Maps editor state event names to actions for the brush panel: three static maps and an init
 * action are filled once, when the class loads, and the four getters return those same objects.
 * Every instance therefore shares them, and a caller that changes a returned map changes it for
 * all. Keys are "Settings.EVENT" strings, and the values come from several dispatcher classes.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.event.ActionDispatcher;
import app.event.ActionDispatcher2;
import app.event.EditorCall;
import app.state.ActionRegistry;
import app.ui.binding.BindingDispatcher;

/**
 * Brush panel handlers: a layer touch end is handled at once, history, layer and color changes on
 * the main thread; the worker map is empty.
 */
public final class k implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> a = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> b = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> c = new HashMap<>();
    /**
     * The init action; it is set at the end of the static block and returned by getInitCall.
     */
    public static ActionDispatcher2 d;

    static {
        a.put("EditorShowState.LAYER_TOUCH_END", BindingDispatcher.brushPanelSyncBinder);
        b.put("BrushSettings.COLOR", ui.editor.EditorCall.BRUSH_MENU);
        b.put("HistoryState.HISTORY_CREATED", ActionDispatcher.brushPanelHandler);
        b.put("HistoryState.REDO", ActionDispatcher2.BRUSH_HISTORY_UPDATE);
        b.put("HistoryState.UNDO", EditorCall.BRUSH_UPDATE);
        b.put("LayerListSettings.LAYER_LIST", BindingDispatcher.brushPanelRefreshBinder);
        b.put("LayerListSettings.SELECTED_LAYER", ui.editor.EditorCall.BRUSH_RESET);
        d = ActionDispatcher2.BRUSH_EVENTS;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return d;
    }

    /**
     * Returns map b, whose six entries cover the color, history and layer list events.
     */
    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return b;
    }

    /**
     * Returns map a, whose only entry is the layer touch end.
     */
    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return a;
    }

    /**
     * Returns map c; nothing here adds to it, so the worker thread gets no calls.
     */
    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return c;
    }
}
