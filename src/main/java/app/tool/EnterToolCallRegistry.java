/*
 * Action registry for the menu toggle view. It maps LoadState.SOURCE_INFO and three UiStateMenu
 * tool events to main-thread handlers and names StateChangeCall.toolEnterLeave as its init call.
 * Its synchronous and worker-thread maps stay empty. All state is static and set up once in the
 * static initializer, so every instance shares it.
 */
package app.tool;

import java.util.HashMap;
import java.util.Map;

import app.editor4.PanelStateCallback;
import app.editor4.TitleBarStateCallback;
import app.editor4.UiEventDispatcher;
import app.editor4.ViewStateCallback;
import app.operation.OptionPanelHandler;
import app.state.ActionRegistry;

public final class EnterToolCallRegistry implements ActionRegistry {
    /**
     * Passed by ToolEnterTask as the handler for action 30, and read by StateChangeCall case 1.
     */
    public static final OptionPanelHandler toolInfo = OptionPanelHandler.CANCEL_BUTTON;

    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();

    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();

    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;

    public static StateChangeCall initCall;

    @Override
    public final ActionRegistry.Action getInitCall() {
        return initCall;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    static {
        // StateChangeCall case 1 checks the same event names. When SOURCE_INFO is present it
        // queues a LoadSourceInfoVisibilityTask, and any of the three menu events queues a
        // ToolEnterTask.
        mainThreadCalls.put("LoadState.SOURCE_INFO", TitleBarStateCallback.loadStateHandler);
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", PanelStateCallback.acceptLayoutHandler);
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", ViewStateCallback.acceptLayoutHandler);
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", UiEventDispatcher.adLayerCall);
        workerThreadCalls = new HashMap<>();
        initCall = StateChangeCall.toolEnterLeave;
    }
}
