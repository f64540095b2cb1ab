/*
 * Static action table for the sticker option panel. The synchronous map c holds two entries: layer
 * touch end and layer reselection. The main-thread map d holds twelve entries covering history,
 * image sticker layer settings, the layer list and tool stack changes. The worker-thread map e is
 * empty. The init action is f. The field letters here differ from the other tables, so the getters
 * are the reliable guide to which map is which.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import app.operation.MenuPanelHandler;
import app.event.ActionDispatcher;
import app.event.ActionDispatcher2;
import app.event.EditorCall;
import app.state.ActionRegistry;
import app.operation.MenuPanelHandler;
import editor.tasks.PanelVisibilityCallback;

public final class h0_2 implements ActionRegistry {
    /**
     * d0_2 passes this value as the callback when it dispatches action id 30 on the sticker option
     * panel.
     */
    public static final PanelVisibilityCallback a = PanelVisibilityCallback.stickerPanelAction;
    public static final MenuPanelHandler b = MenuPanelHandler.STICKER_OPTION;
    /**
     * In this class c is the synchronous map, not the worker-thread map, and getSynchronyCalls
     * returns it.
     */
    public static final HashMap<String, ActionRegistry.Action> c = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> d;
    public static final HashMap<String, ActionRegistry.Action> e;
    /**
     * The init action is not final. getInitCall returns its value at the time of the call.
     */
    public static BindingDispatcher f;

    static {
        c.put("EditorShowState.LAYER_TOUCH_END", EditorCall.STICKER_DELAYED);
        c.put("LayerListSettings.RESELECTED_LAYER", ActionDispatcher2.STICKER_DELAYED_UPDATE);
        d = new HashMap<>();
        // Each key appears only once in d, so no put overwrites an earlier one.
        d.put("HistoryState.HISTORY_CREATED", ActionDispatcher.stickerOptionHistoryHandler);
        d.put("HistoryState.REDO", BindingDispatcher.stickerOptionPanelUpdateBinder);
        d.put("HistoryState.UNDO", ui.editor.EditorCall.STICKER_STATE);
        d.put("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED", EditorCall.STICKER_REFRESH);
        d.put("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED", ActionDispatcher2.STICKER_OPTIONS_REFRESH);
        d.put("ImageStickerLayerSettings.CONFIG", ActionDispatcher.stickerOptionRefreshHandler);
        d.put("ImageStickerLayerSettings.REMOVE_BACKGROUND", ActionDispatcher.stickerOptionShowHandler);
        d.put("ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR", BindingDispatcher.stickerOptionPanelBinder);
        d.put("ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR", ui.editor.EditorCall.STICKER_REFRESH);
        d.put("LayerListSettings.LAYER_LIST", EditorCall.STICKER_INIT);
        d.put("LayerListSettings.SELECTED_LAYER", ActionDispatcher2.STICKER_OPTIONS_UPDATE);
        d.put("UiStateMenu.TOOL_STACK_CHANGED", ActionDispatcher.stickerOptionResultHandler);
        e = new HashMap<>();
        f = BindingDispatcher.stickerOptionPanelSetupBinder;
    }

    @Override
    public final ActionRegistry.Action getInitCall() {
        return f;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
        return d;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
        return c;
    }

    @Override
    public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
        return e;
    }
}
