/*
 * Fills static tables that map state event names of the form "Class.EVENT" to handler actions: one
 * table for synchrony calls, one for main-thread calls and one for worker-thread calls, plus a
 * single init action. The ActionRegistry getters return these static maps themselves, so every
 * instance reads the same data, and any caller could change it.
 */
package editor.preview;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class EditorCallTable implements ActionRegistry {
    /**
     * Keys match the strings passed to dispatchEvent. For example, GlPreviewView dispatches
     * "EditorShowState.PREVIEW_IS_READY", which is listed in the main-thread table below.
     */
    public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, Action> mainThreadCalls;
    public static final HashMap<String, Action> workerThreadCalls;
    public static EventDispatchType initCall;

    static {
        synchronyCalls.put("EditorShowState.PAUSE", SettingsUpdateHandler.PREVIEW_CLEAR_FLAG);
        synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", SettingsUpdateHandler.PREVIEW_CLEAN);
        synchronyCalls.put("EditorShowState.RESUME", EventHandler.handler28);
        // TRANSFORMATION is also registered in the main-thread table with a different handler, so
        // one event name can have an entry in more than one table.
        synchronyCalls.put("EditorShowState.TRANSFORMATION", SettingsChangeHandler.PREVIEW_TRANSFORM);
        synchronyCalls.put("LayerListSettings.BACKGROUND_COLOR", StateChangeHandler.backgroundColor);
        synchronyCalls.put("LayerListSettings.LAYER_LIST", EventDispatchType.layerOverlayEvents);
        synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", SettingsUpdateHandler.PREVIEW_DEFAULT);
        synchronyCalls.put("LoadState.SOURCE_INFO", EventHandler.handler29);
        synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", SettingsChangeHandler.PREVIEW_CLEAN);
        // handlerThreadCalls and mainThreadCalls name the same map, so entries put through either
        // variable land in one table.
        HashMap<String, Action> handlerThreadCalls = new HashMap<>();
        mainThreadCalls = handlerThreadCalls;
        handlerThreadCalls.put("EditorShowState.PREVIEW_IS_READY", StateChangeHandler.viewInvalidateAgain);
        mainThreadCalls.put("EditorShowState.STAGE_OVERLAP", EventHandler.handler27);
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", SettingsChangeHandler.PREVIEW_DEFAULT);
        mainThreadCalls.put("EditorShowState.UI_OVERLAY_INVALID", StateChangeHandler.viewInvalidate);
        // The worker-thread table gets no entries, so getWorkerThreadCalls returns an empty map.
        workerThreadCalls = new HashMap<>();
        initCall = EventDispatchType.uiOverlayEvents;
    }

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
