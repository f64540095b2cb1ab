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
 * Registry of trim-related handlers keyed by "StateClass.EVENT" names. Only the main-thread map is
 * filled; the synchrony and worker maps stay empty.
 */
public final class c1_2 implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> a = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> b = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> c;
    public static ActionDispatcher d;

    static {
        // Keys must match the event names exactly. A second put with the same key would replace
        // the earlier action.
        b.put("LoadState.SOURCE_INFO", EditorCall.TRIM_SOURCE_INFO);
        b.put("TrimSettings.END_TIME", ActionDispatcher.TRIM_END_TIME);
        b.put("TrimSettings.START_TIME", BindingDispatcher.TRIM_START_TIME);
        b.put("VideoState.PRESENTATION_TIME", EventDispatcher.TRIM_PRESENTATION_TIME);
        b.put("VideoState.VIDEO_START", ActionHandler.TRIM_VIDEO_START);
        b.put("VideoState.VIDEO_STOP", EditorCall.TRIM_VIDEO_STOP);
        c = new HashMap<>();
        d = ActionDispatcher.TRIM_INIT;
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
