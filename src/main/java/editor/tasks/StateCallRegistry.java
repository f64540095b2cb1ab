/*
 * Action table for the editor show state, and the only registry in this package that fills all
 * three maps. It holds one synchrony entry for a transform revert, two main-thread entries for
 * flip and rotation, and two worker-thread entries for a size change and source info. initCall
 * holds a revert action. PanelVisibilityCallback reads the synchronyCalls field, and every reader
 * gets the same static map.
 */
package editor.tasks;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.EventDispatchType;
import ly.img.android.pesdk.backend.decoder.sound.StateChangeHandler;
import app.render.EventHandler;
import app.render.SettingsChangeHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class StateCallRegistry implements ActionRegistry {
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls;
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls;
    public static StateChangeHandler initCall;

    static {
        // Each of the five event keys appears in only one of the three maps, so a given event has
        // a single entry in this registry.
        synchronyCalls.put("TransformSettings.STATE_REVERTED", StateChangeHandler.showStateSave);
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("TransformSettings.HORIZONTAL_FLIP", EventDispatchType.editorShowStateTransformEvents);
        mainThreadCalls.put("TransformSettings.ROTATION", SettingsUpdateHandler.TRANSFORM_EDITOR);
        workerThreadCalls = new HashMap<>();
        // "EditorShowState.CHANGE_SIZE" and "LoadState.SOURCE_INFO" each map to a different action
        // in the worker-thread table.
        workerThreadCalls.put("EditorShowState.CHANGE_SIZE", EventHandler.handler10);
        workerThreadCalls.put("LoadState.SOURCE_INFO", SettingsChangeHandler.SHOW_LOAD);
        initCall = StateChangeHandler.showStateRevert;
    }

    @Override // app.state.ActionRegistry
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override // app.state.ActionRegistry
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override // app.state.ActionRegistry
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override // app.state.ActionRegistry
    public final ActionRegistry.Action getInitCall() {
        return initCall;
    }
}
