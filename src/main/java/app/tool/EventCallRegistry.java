/*
 * Action registry for the accept button, mapping LoadState.SOURCE_INFO and three UiStateMenu tool
 * events to main-thread handlers. Unlike the other registries shown, it has no toolInfo field, and
 * its init call is UiEventDispatcher.acceptButtonCall rather than a StateChangeCall. All maps are
 * static, filled once when the class loads, and its synchronous and worker-thread maps stay empty.
 */
package app.tool;

import java.util.HashMap;
import java.util.Map;

import app.editor4.PanelStateCallback;
import app.editor4.TitleBarStateCallback;
import app.editor4.UiEventDispatcher;
import app.editor4.ViewStateCallback;
import app.state.ActionRegistry;

public final class EventCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();

    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();

    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;

    public static UiEventDispatcher initCall;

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
        // StateChangeCall.acceptVisibility is case 0: it hides the accept button, keeping its
        // layout space, while LoadState.sourceState is 2.
        mainThreadCalls.put("LoadState.SOURCE_INFO", StateChangeCall.acceptVisibility);
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", TitleBarStateCallback.acceptButtonHandler);
        mainThreadCalls.put(
                "UiStateMenu.LEAVE_AND_REVERT_TOOL", PanelStateCallback.acceptButtonHandler);
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", ViewStateCallback.acceptButtonHandler);
        workerThreadCalls = new HashMap<>();
        initCall = UiEventDispatcher.acceptButtonCall;
    }
}
