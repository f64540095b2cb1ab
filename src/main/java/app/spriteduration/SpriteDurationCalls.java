package app.spriteduration;

import java.util.HashMap;
import java.util.Map;

import app.editor4.PanelStateCallback;
import app.editor4.TitleBarStateCallback;
import app.editor4.ViewStateCallback;
import app.state.ActionRegistry;
import app.tool.StateChangeCall;
import ly.img.android.pesdk.ui.panels.PanelChangeHandler;

/**
 * Event table of the sprite duration panel, grouped by the thread the actions run on. The quick
 * options follow the history and the play state; a change of the layers saves the panel's state
 * through {@link #spriteChangeHandler}.
 */
public final class SpriteDurationCalls implements ActionRegistry {
    /** Saves the panel's local state when dispatched with the panel. */
    public static final PanelChangeHandler spriteChangeHandler = PanelChangeHandler.spriteChangeHandler;
    public static final HashMap<String, ActionRegistry.Action> synchronyCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> mainThreadCalls = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> workerThreadCalls = new HashMap<>();
    /** Checks the same history and play-state events as the tables below. */
    public static ActionRegistry.Action initCall = PanelStateCallback.spritePanelHandler;

    static {
        // The slider controls follow the play state at once.
        synchronyCalls.put("VideoState.VIDEO_START", StateChangeCall.spritePlayState);
        synchronyCalls.put("VideoState.VIDEO_STOP", StateChangeCall.spritePlayState);
        synchronyCalls.put("LayerListSettings.LAYER_LIST", PanelStateCallback.spriteSaveHandler);
        synchronyCalls.put("LayerListSettings.SELECTED_LAYER", ViewStateCallback.spriteDurationSaveHandler);
        // The quick options (play, undo, redo) are refreshed on the main thread.
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", TitleBarStateCallback.spriteDurationMenuHandler);
        mainThreadCalls.put("HistoryState.REDO", TitleBarStateCallback.trackerMenuHandler);
        mainThreadCalls.put("HistoryState.UNDO", ViewStateCallback.spriteDurationHandler);
        mainThreadCalls.put("VideoState.VIDEO_START", StateChangeCall.spriteDurationVisibility);
        mainThreadCalls.put("VideoState.VIDEO_STOP", StateChangeCall.spriteDurationVisibility);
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
