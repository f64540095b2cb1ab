/*
 * Action table for trimming, with all seven entries in the synchrony map: export start, source
 * change, source info, and the trim end, max, min and start times, each bound to its own action.
 * The main-thread and worker-thread maps are created empty and never filled. initCall holds a
 * video trim action.
 */
package editor.tasks;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class TrimCallRegistry implements ActionRegistry {

    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    /**
     * All three maps are created at declaration, before the static block runs, so the puts below
     * find synchronyCalls ready.
     */
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    public static SettingsChangeHandler initCall;

    static {
        // The seven keys are distinct and give seven entries; a repeated key would silently
        // replace its earlier action.
        synchronyCalls.put("EditorSaveState.EXPORT_START", SettingsUpdateHandler.VIDEO_RESET);
        synchronyCalls.put("LoadSettings.SOURCE", EventHandler.handler14);
        synchronyCalls.put("LoadState.SOURCE_INFO", SettingsChangeHandler.VIDEO_TIMELINE);
        synchronyCalls.put("TrimSettings.END_TIME", StateChangeHandler.videoState);
        synchronyCalls.put("TrimSettings.MAX_TIME", EventDispatchType.videoStateEvents);
        synchronyCalls.put("TrimSettings.MIN_TIME", SettingsUpdateHandler.VIDEO_TIMELINE);
        synchronyCalls.put("TrimSettings.START_TIME", EventHandler.handler15);
        initCall = SettingsChangeHandler.VIDEO_TRIM;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return initCall;
    }
}
