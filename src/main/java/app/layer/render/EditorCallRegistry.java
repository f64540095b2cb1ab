/*
 * Static event table covering export completion, frame config, opacity and scale, aspect, crop
 * rect and crop translation. Each of these seven event names maps to an action in the synchronous
 * table, and the main-thread and worker tables stay empty. RESET_ASPECT serves as the init call.
 * The maps are filled once in the static initializer, and every getter returns the shared static
 * object itself.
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

public final class EditorCallRegistry implements ActionRegistry {

    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static SettingsChangeHandler initCall;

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
        // Keys are compared as plain strings in a HashMap, so a key whose spelling differs from
        // the event name never matches.
        synchronyCalls = new HashMap<>();

        synchronyCalls.put("EditorSaveState.EXPORT_DONE", SettingsUpdateHandler.FRAME_RELOAD);
        synchronyCalls.put("FrameSettings.FRAME_CONFIG", EventHandler.handler3);
        synchronyCalls.put("FrameSettings.FRAME_OPACITY", SettingsChangeHandler.FRAME_RENDER);
        synchronyCalls.put("FrameSettings.FRAME_SCALE", StateChangeHandler.transformListener);
        synchronyCalls.put("TransformSettings.ASPECT", EventDispatchType.focusSettingsEventsAlt);
        synchronyCalls.put("TransformSettings.CROP_RECT", SettingsUpdateHandler.FRAME_RENDER_AND_RELOAD);
        synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", EventHandler.handler4);

        mainThreadCalls = new HashMap<>();
        // Both stay empty but non-null, so their getters never return null.
        workerThreadCalls = new HashMap<>();

        initCall = SettingsChangeHandler.RESET_ASPECT;
    }
}
