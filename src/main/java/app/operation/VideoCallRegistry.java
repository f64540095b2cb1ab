/*
 * Maps video-composition event names to Actions in static tables, one per way of running them:
 * synchronously, on the main thread and on a worker thread, plus one init call. The getters return
 * the shared static maps themselves, so every instance sees the same tables. The main-thread table
 * is left empty. EditorSaveState.EXPORT_DONE appears in both the synchronous and the worker table,
 * so that event has two actions.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;
import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;

public final class VideoCallRegistry implements ActionRegistry {
    public static final HashMap<String, Action> synchronyCalls;
    public static final HashMap<String, Action> mainThreadCalls;
    public static final HashMap<String, Action> workerThreadCalls;
    public static StateChangeHandler initCall;

    static {
        // The tables are filled once, when the class is first loaded, before any getter can be
        // called.
        HashMap<String, Action> map = new HashMap<>();
        synchronyCalls = map;
        map.put("EditorSaveState.EXPORT_DONE", EventDispatchType.videoCompositionOperationEvents);
        synchronyCalls.put("EditorSaveState.EXPORT_START", SettingsUpdateHandler.VIDEO_COMP_RESET);
        synchronyCalls.put("LoadSettings.SOURCE", EventHandler.handler24);
        synchronyCalls.put("VideoState.REQUEST_NEXT_FRAME", SettingsChangeHandler.COMP_FRAME);
        synchronyCalls.put("VideoState.SEEK_START", StateChangeHandler.videoCompositionDirty);
        synchronyCalls.put("VideoState.SEEK_STOP", EventDispatchType.videoCompositionOperationAltEvents);
        synchronyCalls.put("VideoState.VIDEO_START", SettingsUpdateHandler.VIDEO_COMP_STOP);
        synchronyCalls.put("VideoState.VIDEO_STOP", EventHandler.handler25);
        HashMap<String, Action> map2 = new HashMap<>();
        mainThreadCalls = map2;
        HashMap<String, Action> map3 = new HashMap<>();
        workerThreadCalls = map3;
        // Export completion gets a worker-thread action here in addition to its synchronous one
        // above.
        map3.put("EditorSaveState.EXPORT_DONE", SettingsChangeHandler.COMP_THREAD);
        workerThreadCalls.put("EditorShowState.RESUME", EventHandler.handler23);
        workerThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", SettingsChangeHandler.COMP_START);
        // Unlike the maps, this field is not final, so reassigning it changes what getInitCall
        // returns for every instance.
        initCall = StateChangeHandler.videoCompositionFlags;
    }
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

}
