/*
 * Maps editor event keys to the actions run for them, in three tables split by where the call
 * runs: main thread, synchronous, or worker thread. The static block fills the tables once when
 * the class loads. Eleven keys go to the main-thread table, one goes to the synchronous table, and
 * the worker table stays empty. The getters return the shared static maps themselves, so every
 * instance sees the same tables.
 */
package app.event;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;

/** Maps the editor activity's event keys to the calls run for them. */
public final class EditorCallTable implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> MAIN_THREAD_CALLS;
    public static final HashMap<String, ActionRegistry.Action> SYNCHRONOUS_CALLS;
    public static final HashMap<String, ActionRegistry.Action> WORKER_THREAD_CALLS;
    /**
     * Not final, so it can be reassigned, and getInitCall returns whatever it holds at the moment
     * of the call.
     */
    public static EventDispatchType INIT_CALL;

    static {
        SYNCHRONOUS_CALLS = new HashMap();
        MAIN_THREAD_CALLS = new HashMap();
        WORKER_THREAD_CALLS = new HashMap();
        INIT_CALL = EventDispatchType.editorActivityEvents;
        MAIN_THREAD_CALLS.put("EditorSaveState.EXPORT_START_IN_BACKGROUND", ActionDispatcher2.EDITOR_ACTIVITY_REFRESH);
        // The image-rect event and the leave-tool event (further down) share the same handler.
        MAIN_THREAD_CALLS.put("EditorShowState.IMAGE_RECT", StateChangeHandler.editorActivityShow);
        MAIN_THREAD_CALLS.put("LoadState.IS_READY", EditorCall.LOAD_READY);
        MAIN_THREAD_CALLS.put("LoadState.SOURCE_IS_BROKEN", StateChangeHandler.editorActivityUpdate);
        MAIN_THREAD_CALLS.put("LoadState.SOURCE_IS_UNSUPPORTED", EventDispatchType.defaultEvents);
        MAIN_THREAD_CALLS.put("UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE", ui.editor.EditorCall.SHOW_SETTINGS);
        MAIN_THREAD_CALLS.put("UiStateMenu.ACCEPT_CLICKED", ActionDispatcher2.EDITOR_MENU_STATE_UPDATE);
        MAIN_THREAD_CALLS.put("UiStateMenu.CANCEL_CLICKED", EditorCall.CANCEL_CLICKED);
        MAIN_THREAD_CALLS.put("UiStateMenu.CLOSE_CLICKED", ActionDispatcher.editorCloseHandler);
        MAIN_THREAD_CALLS.put("UiStateMenu.ENTER_GROUND", EditorCall.ENTER_GROUND);
        MAIN_THREAD_CALLS.put("UiStateMenu.LEAVE_TOOL", StateChangeHandler.editorActivityShow);
        // The save click is the only entry in the synchronous table.
        SYNCHRONOUS_CALLS.put("UiStateMenu.SAVE_CLICKED", ActionDispatcher2.EDITOR_ACTIVITY_UPDATE);
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return SYNCHRONOUS_CALLS;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return WORKER_THREAD_CALLS;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return MAIN_THREAD_CALLS;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return INIT_CALL;
    }
}
