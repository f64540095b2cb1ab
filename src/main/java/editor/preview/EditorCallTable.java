package editor.preview;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.a_2;
import ly.img.android.pesdk.backend.decoder.sound.b_2;
import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

/**
 * Maps event names to actions in three tables, plus one init action, all exposed through
 * ActionRegistry.
 */
public final class EditorCallTable implements ActionRegistry {
    public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, Action> mainThreadCalls;
    public static final HashMap<String, Action> workerThreadCalls;
    public static a_2 initCall;

    static {
        synchronyCalls.put("EditorShowState.PAUSE", SettingsUpdateHandler.ON_PAUSE);
        synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", SettingsUpdateHandler.ON_SHOW_STATE_PREVIEW_DIRTY);
        synchronyCalls.put("EditorShowState.RESUME", EventHandler.ON_RESUME);
        // EditorShowState.TRANSFORMATION is also registered in mainThreadCalls, so this event has
        // an action in both tables.
        synchronyCalls.put("EditorShowState.TRANSFORMATION", SettingsChangeHandler.ON_TRANSFORMATION);
        synchronyCalls.put("LayerListSettings.BACKGROUND_COLOR", b_2.B);
        synchronyCalls.put("LayerListSettings.LAYER_LIST", a_2.B);
        synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", SettingsUpdateHandler.ON_LAYER_LIST_PREVIEW_DIRTY);
        synchronyCalls.put("LoadState.SOURCE_INFO", EventHandler.ON_SOURCE_INFO);
        synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", SettingsChangeHandler.ON_CROP_RECT_TRANSLATE);
        // handlerThreadCalls and mainThreadCalls are the same map, so puts through either name
        // land in one table.
        HashMap<String, Action> handlerThreadCalls = new HashMap<>();
        mainThreadCalls = handlerThreadCalls;
        handlerThreadCalls.put("EditorShowState.PREVIEW_IS_READY", b_2.C);
        mainThreadCalls.put("EditorShowState.STAGE_OVERLAP", EventHandler.ON_STAGE_OVERLAP);
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", SettingsChangeHandler.ON_TRANSFORMATION_UI);
        mainThreadCalls.put("EditorShowState.UI_OVERLAY_INVALID", b_2.A);
        // Left empty, so no event has an entry in this table.
        workerThreadCalls = new HashMap<>();
        initCall = a_2.A;
    }

    /**
     * Returns the shared static map itself, so any change a caller makes is seen by every
     * instance.
     */
    @Override
    public final Map<String, Action> getSynchronyCalls() {
        return EditorCallTable.synchronyCalls;
    }

    @Override
    public final Map<String, Action> getMainThreadCalls() {
        return EditorCallTable.mainThreadCalls;
    }

    @Override
    public final Map<String, Action> getWorkerThreadCalls() {
        return EditorCallTable.workerThreadCalls;
    }

    @Override
    public final Action getInitCall() {
        return EditorCallTable.initCall;
    }
}
