/*
 * Maps ColorAdjustmentSettings.PREVIEW_DIRTY to SettingsChangeHandler.ADJUST_DIRTY in the
 * synchrony table, with StateChangeHandler.adjustDirty as the init action. The main-thread and
 * worker-thread tables stay empty, and the getters expose the shared static maps directly.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.render.SettingsChangeHandler;
import app.state.ActionRegistry;

public final class ColorAdjustmentPreviewCalls implements ActionRegistry {

    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    /**
     * Typed as StateChangeHandler, yet getInitCall returns it as an Action, which compiles only
     * because StateChangeHandler implements ActionRegistry.Action.
     */
    public static StateChangeHandler initCall = StateChangeHandler.adjustDirty;

    static {
        synchronyCalls.put("ColorAdjustmentSettings.PREVIEW_DIRTY", SettingsChangeHandler.ADJUST_DIRTY);
    }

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
