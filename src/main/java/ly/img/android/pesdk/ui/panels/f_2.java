/*
 * Static action table for the audio overlay options component. The main-thread map holds eight
 * entries covering overlay selection, history, mute state, tool stack changes and video start and
 * stop. The worker-thread map holds one entry. The synchronous map is empty. The init action is d.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher2;
import app.event.ActionDispatcher;
import app.event.EditorCall;
import app.state.ActionRegistry;

public final class f_2 implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> a = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> b = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> c;
    public static EditorCall d;

    static {
        b.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", ActionDispatcher.audioOverlayOptionsHandler);
        b.put("HistoryState.HISTORY_CREATED", BindingDispatcher.audioOverlayPanelBinder);
        b.put("HistoryState.REDO", BindingDispatcher.audioOverlayOptionsBinder);
        b.put("HistoryState.UNDO", EditorCall.AUDIO_OVERLAY_MENU_CHANGED);
        b.put("TrimSettings.MUTE_STATE", ActionDispatcher2.AUDIO_OVERLAY_MENU_CHANGED);
        // The tool stack change goes through the main-thread map like the other menu events.
        b.put("UiStateMenu.TOOL_STACK_CHANGED", ActionDispatcher.audioOverlayToolHandler);
        b.put("VideoState.VIDEO_START", ui.editor.EditorCall.audioOverlayMenu);
        b.put("VideoState.VIDEO_STOP", ui.editor.EditorCall.AUDIO_OVERLAY_MENU_RESET);
        c = new HashMap<>();
        // The same overlay-selected key also appears in b. Because the maps are separate, that
        // event has both a main-thread action and a worker-thread action, and neither replaces the
        // other.
        c.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", ActionDispatcher2.AUDIO_OVERLAY_UPDATE);
        d = EditorCall.AUDIO_OVERLAY_UPDATE;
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
