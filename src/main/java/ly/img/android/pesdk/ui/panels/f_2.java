package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import dispatch.EventDispatcher;
import app.event.ActionDispatcher;
import event.ActionHandler;
import event.EditorCall;
import app.state.ActionRegistry;

/**
 * Audio overlay handlers: eight main-thread events and one worker-thread event.
 */
public final class f_2 implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> a = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> b = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> c;
    public static EditorCall d;

    static {
        b.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", ActionDispatcher.AUDIO_OVERLAY_SELECTED);
        b.put("HistoryState.HISTORY_CREATED", BindingDispatcher.AUDIO_OVERLAY_HISTORY_CREATED);
        b.put("HistoryState.REDO", EventDispatcher.AUDIO_OVERLAY_REDO);
        b.put("HistoryState.UNDO", ActionHandler.AUDIO_OVERLAY_UNDO);
        b.put("TrimSettings.MUTE_STATE", EditorCall.AUDIO_OVERLAY_MUTE_STATE);
        b.put("UiStateMenu.TOOL_STACK_CHANGED", ActionDispatcher.AUDIO_OVERLAY_TOOL_STACK_CHANGED);
        b.put("VideoState.VIDEO_START", BindingDispatcher.AUDIO_OVERLAY_VIDEO_START);
        b.put("VideoState.VIDEO_STOP", EventDispatcher.AUDIO_OVERLAY_VIDEO_STOP);
        c = new HashMap<>();
        // This key is also in the main-thread map with a different action, so the two
        // registrations stay separate.
        c.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", ActionHandler.AUDIO_OVERLAY_SELECTED_ASYNC);
        d = EditorCall.AUDIO_OVERLAY_INIT;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return d;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return b;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return a;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return c;
    }
}
