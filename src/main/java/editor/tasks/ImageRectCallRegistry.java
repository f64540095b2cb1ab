/*
 * Action table tied to the image rectangle: the main-thread map holds one entry for
 * "EditorShowState.IMAGE_RECT", the synchrony and worker-thread maps stay empty, and initCall
 * holds a layer-list event action. The getters return the shared static maps directly, not copies.
 */
package editor.tasks;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.state.ActionRegistry;

public final class ImageRectCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static EventDispatchType initCall;

    static {

        // mainThreadCalls must be assigned before the put below; the final field is set exactly
        // once, here in the static block.
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("EditorShowState.IMAGE_RECT", StateChangeHandler.layerListSize);
        workerThreadCalls = new HashMap<>();
        initCall = EventDispatchType.layerListImageRectEvents;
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
