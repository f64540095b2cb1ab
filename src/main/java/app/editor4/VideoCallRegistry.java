/*
 * Supplies an ActionRegistry with three static tables that map event names to actions, plus an
 * init action. Only the main-thread table has entries: the static initializer fills it once with
 * three state event names. The synchronous and worker-thread tables stay empty. Each getter
 * returns the shared static map itself, so entries added through it affect every instance.
 */
package app.editor4;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;

/**
 * Links state change events to the callbacks that handle them.
 */
public final class VideoCallRegistry implements ActionRegistry {
    public final static HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<String, ActionRegistry.Action>();
    public final static HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<String, ActionRegistry.Action>();
    public final static HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<String, ActionRegistry.Action>();

    static {
        mainThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", TitleBarStateCallback.trimSliderHandler);
        mainThreadCalls.put("VideoCompositionSettings.VIDEO_START_TIME", PanelStateCallback.trimSliderHandler);
        mainThreadCalls.put("VideoState.PRESENTATION_TIME", ViewStateCallback.trimSliderHandler);
    }

    /**
     * initCall is static and non-final, so reassigning it changes what getInitCall returns for
     * every instance.
     */
    public static UiEventDispatcher initCall = UiEventDispatcher.trimSliderCall;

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
