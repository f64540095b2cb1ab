/*
 * Tells the state manager which action to run for which event name when the target is an
 * AudioSourcePlayer. The synchrony table maps four events to four different handler objects:
 * editor pause, resume and shutdown, plus the mute state from trim settings. The main-thread and
 * worker-thread tables stay empty, and the init call is SettingsUpdateHandler.AUDIO_PLAYER. Each
 * static dispatch method casts the target and calls one player method, except dispatchNoop, which
 * only casts.
 */
package ly.img.android.pesdk.backend.decoder.sound;

import app.render.SettingsChangeHandler;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;
import app.state.StateManager;

public class $AudioSourcePlayer_EventAccessor implements ActionRegistry {
    /**
     * Static tables returned as they are: every instance shares them, and changes through a getter
     * affect all instances.
     */
    final private static HashMap<String, Action> synchronyCalls = new HashMap<String, Action>();
    final private static HashMap<String, Action> mainThreadCalls = new HashMap<String, Action>();
    final private static HashMap<String, Action> workerThreadCalls = new HashMap<String, Action>();
    static private Action initCall = app.render.SettingsUpdateHandler.AUDIO_PLAYER;

    static {
        // Keys are exact event-name strings; each is filled once at class load, and a repeated put
        // with the same key would replace the earlier handler.
        synchronyCalls.put("EditorShowState.PAUSE", app.render.EventHandler.handler1);
        synchronyCalls.put("EditorShowState.RESUME", SettingsChangeHandler.AUDIO_PLAYER);
        synchronyCalls.put("EditorShowState.SHUTDOWN", StateChangeHandler.audioPlayerEvents);
        // Mute changes come from trim settings rather than from the editor's show state, but they
        // go through the same synchrony table.
        synchronyCalls.put("TrimSettings.MUTE_STATE", EventDispatchType.audioSourcePlayerEvents);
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
     * Only checks the target type; nothing is forwarded.
     */
    public static void dispatchNoop(StateManager eventOwner, Object targetObject, boolean isInit) {
        // A target of any other type throws ClassCastException here.
        AudioSourcePlayer owner = ((AudioSourcePlayer) targetObject);
    }

    /**
     * Calls {@link AudioSourcePlayer#onAppStop()}.
     */
    public static void dispatchAppStop(StateManager eventOwner, Object targetObject, boolean isInit) {
        AudioSourcePlayer owner = ((AudioSourcePlayer) targetObject);
        // A target that is not an AudioSourcePlayer fails the cast above before onAppStop is
        // reached.
        owner.onAppStop();
    }

    /**
     * Calls {@link AudioSourcePlayer#onMuteChange()}.
     */
    public static void dispatchMuteChange(StateManager eventOwner, Object targetObject, boolean isInit) {
        AudioSourcePlayer owner = ((AudioSourcePlayer) targetObject);
        owner.onMuteChange();
    }

    /**
     * Calls {@link AudioSourcePlayer#onAppPause()}.
     */
    public static void dispatchAppPause(StateManager eventOwner, Object targetObject, boolean isInit) {
        AudioSourcePlayer owner = ((AudioSourcePlayer) targetObject);
        owner.onAppPause();
    }

    /**
     * Calls {@link AudioSourcePlayer#onAppResume()}.
     */
    public static void dispatchAppResume(StateManager eventOwner, Object targetObject, boolean isInit) {
        AudioSourcePlayer owner = ((AudioSourcePlayer) targetObject);
        owner.onAppResume();
    }

}
