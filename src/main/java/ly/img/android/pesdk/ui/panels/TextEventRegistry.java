/*
 * Static event table for the text option panel: event names of the form Class.EVENT map to actions
 * in a synchronous map and a main-thread map, with an empty worker-thread map and
 * textOptionHandler as the init action. It is built once in the static block, and every instance's
 * getters return the same shared, mutable maps. PanelChangeHandler and TextOptionDelayedTask read
 * synchronyCalls, which forces this initialization.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher;
import app.event.ActionDispatcher2;
import app.event.EditorCall;
import app.state.ActionRegistry;

public final class TextEventRegistry implements ActionRegistry {
    public static ActionDispatcher initCall;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;

    static {
        HashMap<String, ActionRegistry.Action> syncMap = new HashMap<>();
        synchronyCalls = syncMap;
        // Actions taken from ui.editor.EditorCall are fully qualified to tell them apart from the
        // imported app.event EditorCall used on other entries.
        syncMap.put("EditorShowState.LAYER_TOUCH_END", ui.editor.EditorCall.TEXT_OPTION_VISIBILITY);
        synchronyCalls.put("TextLayerSettings.CONFIG", ActionDispatcher2.TEXT_OPTIONS_REFRESH);
        HashMap<String, ActionRegistry.Action> mainMap = new HashMap<>();
        mainThreadCalls = mainMap;
        mainMap.put("EditorShowState.LAYER_DOUBLE_TAPPED", EditorCall.TEXT_OPTION_END);
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", ActionDispatcher.textOptionHistoryHandler);
        mainThreadCalls.put("HistoryState.REDO", BindingDispatcher.textOptionPanelBinder);
        mainThreadCalls.put("HistoryState.UNDO", ui.editor.EditorCall.TEXT_OPTIONS_MENU);
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", ActionDispatcher2.TEXT_OPTIONS_UPDATE);
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", EditorCall.TEXT_OPTION_REFRESH);
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", EditorCall.TEXT_OPTION_DELAYED);
        // A lookup for a worker-thread event gets null from this empty map rather than an action.
        workerThreadCalls = new HashMap<>();
        initCall = ActionDispatcher.textOptionHandler;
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
