/*
 * Maps event names of the form Class.EVENT to actions for the ObviLix panel, with a separate init
 * action. Every map is static, built once when the class initializes, and shared as the same
 * mutable object by every instance's getters. Only the main-thread and synchronous maps have
 * entries; the worker-thread map is empty.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher;
import app.event.ActionDispatcher2;
import app.event.EditorCall;
import app.operation.OptionPanelHandler;
import app.state.ActionRegistry;
import editor.tasks.PanelVisibilityCallback;

/**
 * Event table for the text design panel, grouped by thread. Both keys are read by
 * ObviLixDelayedTask.
 */
public final class ObviLixEventRegistry implements ActionRegistry {
    /**
     * Static final but not compile-time constants, so reading either key from another class, as
     * ObviLixDelayedTask does with defaultShapeKey, runs this class's static block first.
     */
    public static final OptionPanelHandler defaultLayerKey = OptionPanelHandler.TEXT_DESIGN;
    public static final PanelVisibilityCallback defaultShapeKey = PanelVisibilityCallback.textPanelAction;

    public static ActionDispatcher2 initCall;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;

    static {
        HashMap<String, ActionRegistry.Action> syncMap = new HashMap<>();
        synchronyCalls = syncMap;
        syncMap.put("EditorShowState.LAYER_TOUCH_END", ActionDispatcher.obviLixResultHandler);
        synchronyCalls.put("ObviLixLayerSettings.CONFIG", BindingDispatcher.obviLixPanelSelectionBinder);
        HashMap<String, ActionRegistry.Action> mainMap = new HashMap<>();
        mainThreadCalls = mainMap;
        // Actions from ui.editor.EditorCall are written fully qualified because the imported
        // EditorCall is app.event's, and both types are used side by side here.
        mainMap.put("EditorShowState.LAYER_DOUBLE_TAPPED", ui.editor.EditorCall.TEXT_DESIGN_END);
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", ActionDispatcher2.TEXT_DESIGN_HISTORY_UPDATE);
        mainThreadCalls.put("HistoryState.REDO", EditorCall.TEXT_DESIGN_UPDATE);
        mainThreadCalls.put("HistoryState.UNDO", ActionDispatcher.obviLixHistoryHandler);
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", BindingDispatcher.obviLixPanelResetBinder);
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", ui.editor.EditorCall.TEXT_DESIGN_RESET);
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", ui.editor.EditorCall.TEXT_DESIGN_VISIBILITY);
        workerThreadCalls = new HashMap<>();
        // initCall is assigned last and is not final, so it stays null until this block finishes
        // and, being public, can be reassigned from outside.
        initCall = ActionDispatcher2.TEXT_DESIGN_EVENTS;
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
