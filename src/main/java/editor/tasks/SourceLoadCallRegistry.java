/*
 * Action table for video composition updates driven by source loading. "LoadSettings.SOURCE" goes
 * in the synchrony map and "LoadState.SOURCE_INFO" in the main-thread map, the worker-thread map
 * stays empty, and initCall holds a video composition event action. The same key can appear in
 * several registries, because each registry owns its own maps.
 */
package editor.tasks;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.render.SettingsChangeHandler;
import app.state.ActionRegistry;

public final class SourceLoadCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static EventDispatchType initCall;

    static {

        // The synchrony and main-thread entries use different keys, so a source change reaches the
        // composition-dirty action and a source-info change reaches the composition action.
        synchronyCalls.put("LoadSettings.SOURCE", SettingsChangeHandler.COMPOSITION_DIRTY);
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("LoadState.SOURCE_INFO", StateChangeHandler.videoComposition);
        workerThreadCalls = new HashMap<>();
        initCall = EventDispatchType.videoCompositionEvents;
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
