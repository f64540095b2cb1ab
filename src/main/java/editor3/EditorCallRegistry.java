/*
 * Serves fixed tables of named actions, keyed by strings of the form Class.CONSTANT, for the
 * ActionRegistry interface: synchronous, main-thread and worker-thread tables plus one init
 * action. All tables are static, so every instance shares them. In the static initializer only the
 * synchronous table receives entries; the main-thread and worker-thread tables start empty.
 */
package editor3;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;

import app.editor4.PanelStateCallback;
import app.editor4.TitleBarStateCallback;
import app.editor4.UiEventDispatcher;
import app.editor4.ViewStateCallback;

import app.operation.OptionPanelHandler;

import app.tool.StateChangeCall;

public final class EditorCallRegistry implements ActionRegistry {
    public static final OptionPanelHandler defaultLogLevel = OptionPanelHandler.COLOR_ADJUSTMENT;
    public static final HashMap<String, Action> mainThreadCalls;
    public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, Action> workerThreadCalls;

    static {
        // This empty map becomes mainThreadCalls.
        HashMap<String, Action> hashMap = new HashMap<>();
        synchronyCalls.put("ColorAdjustmentSettings.CONTRAST", TitleBarStateCallback.trackerSaveHandler);
        synchronyCalls.put("ProgressState.EXPORT_START", PanelStateCallback.trackerProgressHandler);
        synchronyCalls.put("UiStateMenu.ACCEPT_AND_LEAVE", ViewStateCallback.trackerHandler);
        synchronyCalls.put("UiStateMenu.CANCEL_AND_LEAVE", UiEventDispatcher.trackerCall);
        synchronyCalls.put("UiStateMenu.TOOL_STACK_CHANGED", StateChangeCall.eventTrackerEvents);
        mainThreadCalls = hashMap;
        HashMap<String, Action> hashMap2 = new HashMap<>();
        workerThreadCalls = hashMap2;
    }

    /**
     * Static and mutable; getInitCall returns whatever it holds at call time.
     */
    public static TitleBarStateCallback initCall = TitleBarStateCallback.trackerDefaultHandler;

    @Override
    public final Action getInitCall() {
        return initCall;
    }

    @Override
    public final Map<String, Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
