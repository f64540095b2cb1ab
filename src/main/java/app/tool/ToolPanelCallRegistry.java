/*
 * Action registry for the tool panel view. It maps three UiStateMenu tool events to main-thread
 * handlers and names StateChangeCall.spriteToolEvents, case 3, as its init call. Its synchronous
 * and worker-thread maps stay empty. Every map is static and filled once in the static
 * initializer, so all instances share them.
 */
package app.tool;

import java.util.HashMap;
import java.util.Map;

import app.editor4.PanelStateCallback;
import app.editor4.UiEventDispatcher;
import app.editor4.ViewStateCallback;
import app.operation.MenuPanelHandler;
import app.state.ActionRegistry;

public final class ToolPanelCallRegistry implements ActionRegistry {
    /**
     * Passed by ToolPanelTask as the handler for action 30, and read by StateChangeCall case 3.
     */
    public static final MenuPanelHandler toolInfo = MenuPanelHandler.TOOLBAR_BUTTON;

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
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", PanelStateCallback.cancelLayoutHandler);
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", ViewStateCallback.cancelLayoutHandler);
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", UiEventDispatcher.adMaskCall);
        workerThreadCalls = new HashMap<>();
        initCall = StateChangeCall.spriteToolEvents;
    }
}
