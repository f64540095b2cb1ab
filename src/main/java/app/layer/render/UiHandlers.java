package app.layer.render;

import java.util.HashMap;
import java.util.Map;

import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;
import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;

/**
 * The focus tool's overlay: it follows the world transformation on the calling thread; a new focus
 * mode shows it, a moved or resized gradient refreshes it, and a new intensity hides it so the
 * effect can be seen, each on the main thread.
 */
public final class UiHandlers implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    public static EventDispatchType initCall = EventDispatchType.focusSettingsEvents;

    static {
        synchronyCalls.put("EditorShowState.TRANSFORMATION", EventDispatchType.editorShowStateEvents);
        mainThreadCalls.put("FocusSettings.MODE", SettingsUpdateHandler.FOCUS_SHOW);
        mainThreadCalls.put("FocusSettings.GRADIENT_RADIUS", StateChangeHandler.resizeListener);
        mainThreadCalls.put("FocusSettings.POSITION", StateChangeHandler.resizeListener);
        mainThreadCalls.put("FocusSettings.INTENSITY", SettingsChangeHandler.FOCUS_UI);
    }

    @Override
    public ActionRegistry.Action getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
