/*
 * Static event table for overlay events. Export completion, backdrop, blend mode, intensity and
 * state revert each map to a synchronous action, the main-thread and worker tables are empty, and
 * overlayRender is the init call. The static initializer builds the maps once, and each getter
 * returns the shared static map rather than a copy, so every instance reads the same entries.
 */
package app.layer.render;

import app.render.EventHandler;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;
import java.util.HashMap;
import java.util.Map;

public final class OverlayCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static StateChangeHandler initCall;

    @Override
    public Action getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    static {
        synchronyCalls = new HashMap<>();

        synchronyCalls.put("EditorSaveState.EXPORT_DONE", StateChangeHandler.overlayListener);
        synchronyCalls.put("OverlaySettings.BACKDROP", EventDispatchType.stateEventsFive);
        synchronyCalls.put("OverlaySettings.BLEND_MODE", SettingsUpdateHandler.OVERLAY_RENDER);
        synchronyCalls.put("OverlaySettings.INTENSITY", EventHandler.handler5);
        synchronyCalls.put("OverlaySettings.STATE_REVERTED", SettingsChangeHandler.RESET_PAIR);

        mainThreadCalls = new HashMap<>();
        // Left empty but non-null, so the getters for these two tables never return null.
        workerThreadCalls = new HashMap<>();

        initCall = StateChangeHandler.overlayRender;
    }
}
