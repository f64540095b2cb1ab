/*
 * Tells the state manager which action to run for which event name when the target is an
 * AudioCompositionPCMData. Only the synchrony table has an entry, mapping the video-removed event
 * to EventDispatchType.audioCompositionPcmEvents. The main-thread and worker-thread tables stay
 * empty, and the init call is SettingsUpdateHandler.AUDIO_PCM. The static dispatch methods cast
 * the target and forward to its PCM cache cleanup.
 */
package ly.img.android.pesdk.backend.decoder.sound;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;
import app.state.StateManager;

public class $AudioCompositionPCMData_EventAccessor implements ActionRegistry {
    /**
     * The tables are static and returned as they are, so every instance shares them, and a change
     * made through one getter is seen by all.
     */
    final private static HashMap<String, Action> synchronyCalls = new HashMap<String, Action>();
    final private static HashMap<String, Action> mainThreadCalls = new HashMap<String, Action>();
    final private static HashMap<String, Action> workerThreadCalls = new HashMap<String, Action>();
    static private Action initCall = app.render.SettingsUpdateHandler.AUDIO_PCM;

    static {
        // The key is matched as an exact string against event names, so a renamed event no longer
        // reaches this action.
        synchronyCalls.put("VideoCompositionSettings.VIDEO_REMOVED", EventDispatchType.audioCompositionPcmEvents);
    }

    /**
     * @see app.state.ActionRegistry#getSynchronyCalls()
     */
    @Override
    public Map<String, Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    /**
     * @see app.state.ActionRegistry#getMainThreadCalls()
     */
    @Override
    public Map<String, Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    /**
     * @see app.state.ActionRegistry#getWorkerThreadCalls()
     */
    @Override
    public Map<String, Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    /**
     * @see app.state.ActionRegistry#getInitCall()
     */
    @Override
    public Action getInitCall() {
        return initCall;
    }

    /**
     * Calls {@link AudioCompositionPCMData#clearUnusedPcmCache()}.
     */
    public static void dispatchClearUnusedPcm(StateManager eventOwner, Object targetObject, boolean isInit) {
        // The cast throws ClassCastException if the target is not an AudioCompositionPCMData.
        AudioCompositionPCMData owner = ((AudioCompositionPCMData) targetObject);
        owner.clearUnusedPcmCache();
    }

    /**
     * Calls {@link AudioCompositionPCMData#clearUnusedPcmCache()} if the video removed state is set.
     */
    public static void dispatchClearUnusedPcmIfVideoRemoved(StateManager eventOwner, Object targetObject, boolean isInit) {
        AudioCompositionPCMData owner = ((AudioCompositionPCMData) targetObject);
        // Cleanup runs only when eventOwner.hasState reports the video-removed key, so other
        // events that reach this method leave the cache alone.
        if (eventOwner.hasState("VideoCompositionSettings.VIDEO_REMOVED")) {
            owner.clearUnusedPcmCache();
        }
    }

}
