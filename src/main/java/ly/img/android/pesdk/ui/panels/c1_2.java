/*
 * Static action table for one editor component, keyed by state event name and grouped by the
 * thread the action runs on. The static initializer fills the main-thread map with six event keys
 * from load, trim and video state. The synchronous and worker-thread maps stay empty. A single
 * init action is also exposed. Every instance returns the same shared HashMaps, so anything a
 * caller puts into a returned map is seen through every other instance.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher2;
import app.event.ActionDispatcher;
import app.event.EditorCall;
import app.state.ActionRegistry;

public final class c1_2 implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> a = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> b = new HashMap<>();
    /**
     * c gets its value in the static block, after the b entries, and stays empty, so no event in
     * this table runs on a worker thread.
     */
    public static final HashMap<String, ActionRegistry.Action> c;
    /**
     * d is not final. getInitCall reads it on each call, so a reassignment is seen by later
     * callers.
     */
    public static ActionDispatcher d;

    static {
        b.put("LoadState.SOURCE_INFO", EditorCall.TRIM_SLIDER_STOP);
        b.put("TrimSettings.END_TIME", ActionDispatcher.videoTrimHandler);
        b.put("TrimSettings.START_TIME", BindingDispatcher.videoTrimPanelBinder);
        b.put("VideoState.PRESENTATION_TIME", ui.editor.EditorCall.VIDEO_TRIM_RESET);
        b.put("VideoState.VIDEO_START", EditorCall.VIDEO_TRIM_REFRESH);
        b.put("VideoState.VIDEO_STOP", ActionDispatcher2.VIDEO_TRIM_UPDATE);
        c = new HashMap<>();
        d = ActionDispatcher.videoTrimStateHandler;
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
