/*
 * Maps watermark events to Actions: the alignment, image, inset and size events each have one
 * synchronous action. The main-thread and worker-thread tables are empty, and the init call is a
 * fixed handler. All instances share these static tables through the getters.
 */
package app.operation;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;
import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;

public final class WatermarkCallRegistry implements ActionRegistry {
    public static SettingsChangeHandler initCall;
    public static final HashMap<String, Action> synchronyCalls;
    public static final HashMap<String, Action> mainThreadCalls;
    public static final HashMap<String, Action> workerThreadCalls;

    static {
        // The tables are filled once, when the class is first loaded; only the synchronous map
        // gets entries.
        synchronyCalls = new HashMap<>();
        synchronyCalls.put("WatermarkSettings.ALIGNMENT", StateChangeHandler.watermarkDirty);
        synchronyCalls.put("WatermarkSettings.IMAGE", EventDispatchType.watermarkEvents);
        synchronyCalls.put("WatermarkSettings.INSET", SettingsUpdateHandler.WATERMARK_DIRTY);
        synchronyCalls.put("WatermarkSettings.SIZE", EventHandler.handler26);

        mainThreadCalls = new HashMap<>();
        workerThreadCalls = new HashMap<>();
        // Not final, so reassigning it changes what getInitCall returns for every instance.
        initCall = SettingsChangeHandler.WATERMARK_NOOP;
    }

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
}
