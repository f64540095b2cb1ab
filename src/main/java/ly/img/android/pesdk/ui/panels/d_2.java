/*
 * Static action table for the audio gallery component. Unlike the other tables, its three entries
 * sit in the synchronous map a: pause, resume and shutdown of EditorShowState. The main-thread and
 * worker-thread maps are empty. The init action is d. All instances share these static maps
 * through the getters.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.event.ActionDispatcher2;
import app.event.EditorCall;
import app.state.ActionRegistry;

public final class d_2 implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> a = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> b;
    public static final HashMap<String, ActionRegistry.Action> c;
    /**
     * Typed EditorCall here, not ActionDispatcher. getInitCall widens it to ActionRegistry.Action.
     */
    public static EditorCall d;

    static {
        a.put("EditorShowState.PAUSE", BindingDispatcher.audioGalleryPanelBinder);
        a.put("EditorShowState.RESUME", ui.editor.EditorCall.audioGalleryResume);
        a.put("EditorShowState.SHUTDOWN", ActionDispatcher2.AUDIO_GALLERY_APP_STOP);
        b = new HashMap<>();
        c = new HashMap<>();
        d = EditorCall.AUDIO_GALLERY_UPDATE;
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
