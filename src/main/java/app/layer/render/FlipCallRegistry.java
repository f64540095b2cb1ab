/*
 * Static event table that maps the horizontal-flip event to a synchronous action and the
 * transformation event to a main-thread action, leaves the worker table empty and uses handler7 as
 * the init call. Everything is filled once in the static initializer, and the getters return the
 * shared static maps, so all instances share the same entries.
 */
package app.layer.render;

import app.render.EventHandler;
import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;
import java.util.HashMap;
import java.util.Map;

public final class FlipCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls;
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static EventHandler initCall;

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

    static {
        synchronyCalls = new HashMap<>();

        // The same key appears in FlipMainCallRegistry with a different action; each registry owns
        // its own map, so the two entries do not collide.
        synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", EventDispatchType.transformSettingsEvents);

        mainThreadCalls = new HashMap<>();

        mainThreadCalls.put("EditorShowState.TRANSFORMATION", SettingsUpdateHandler.TEXT_DESIGN_WORLD);

        workerThreadCalls = new HashMap<>();

        initCall = EventHandler.handler7;
    }
}
