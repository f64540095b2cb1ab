/*
 * Serves as the ActionRegistry for editor show-state events: three static maps, keyed by state
 * name, hold synchronous, main-thread and worker-thread actions, and an init call is exposed
 * through the getters. Only the synchronous map gets an entry, for "EditorShowState.RESUME"; the
 * other two stay empty.
 */
package ui.editor;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;

public final class EditorCallTable implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    /**
     * Static and non-final, so getInitCall returns whatever it currently holds; it starts as
     * resumeView, the index 0 branch of EditorCall.
     */
    public static EditorCall initCall = EditorCall.resumeView;

    static {
        // Runs once when the class loads, so every instance sees this single entry.
        synchronyCalls.put("EditorShowState.RESUME", EventDispatchType.viewEvents);
    }

    @Override // app.state.ActionRegistry
    public final ActionRegistry.Action getInitCall() {
        return initCall;
    }

    @Override // app.state.ActionRegistry
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        // Returns the shared static map itself, so any change made through it is seen by every
        // instance.
        return mainThreadCalls;
    }

    @Override // app.state.ActionRegistry
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override // app.state.ActionRegistry
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
