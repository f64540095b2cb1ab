/*
 * Action table for the smart sticker weather update. "SmartStickerConfig.WEATHER_PROVIDER_UPDATE"
 * is its only entry and sits in the synchrony map, the main-thread and worker-thread maps stay
 * empty, and initCall holds a smart-sticker event action. The getters return the static maps
 * themselves, shared by every instance.
 */
package editor.tasks;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.state.ActionRegistry;

public final class WeatherCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static EventDispatchType initCall;

    static {

        // synchronyCalls was created by its field initializer, which runs before this static
        // block, so the put is safe to make here.
        synchronyCalls.put("SmartStickerConfig.WEATHER_PROVIDER_UPDATE", StateChangeHandler.smartSticker);
        mainThreadCalls = new HashMap<>();
        workerThreadCalls = new HashMap<>();
        initCall = EventDispatchType.smartStickerEvents;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return initCall;
    }
}
