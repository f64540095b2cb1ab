/*
 * Declares a fixed action table for the aspect event: one key, "TransformSettings.ASPECT", goes in
 * the synchrony map, the main-thread and worker-thread maps stay empty, and a separate action is
 * held as initCall. The four getters hand out the static maps and field themselves rather than
 * copies, so every instance shares one table.
 */
package editor.tasks;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class AspectCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static SettingsUpdateHandler initCall;

    static {

        // Static initializers run in text order, so synchronyCalls already exists here; a repeated
        // put with the same key would replace the earlier action.
        synchronyCalls.put("TransformSettings.ASPECT", EventDispatchType.frameSettingsEvents);
        mainThreadCalls = new HashMap<>();
        workerThreadCalls = new HashMap<>();
        initCall = SettingsUpdateHandler.FRAME_SETTINGS;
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
