package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import app.ui.binding.BindingDispatcher;
import config.PanelConfig;
import dispatch.EventDispatcher;
import app.event.ActionDispatcher;
import event.ActionHandler;
import event.EditorCall;
import app.state.ActionRegistry;
import editor.tasks.PanelVisibilityCallback;

/**
 * Layer and sticker handlers. The synchrony map holds two events, the main-thread map holds
 * twelve, and the worker map is empty.
 */
public final class h0_2 implements ActionRegistry {
    /**
     * Constants exposed to other classes; d0_2 passes a to StateManager.schedule.
     */
    public static final PanelVisibilityCallback a = PanelVisibilityCallback.DEFAULT;
    public static final PanelConfig b = PanelConfig.DEFAULT;
    public static final HashMap<String, ActionRegistry.Action> c = new HashMap<>();
    public static final HashMap<String, ActionRegistry.Action> d;
    public static final HashMap<String, ActionRegistry.Action> e;
    public static BindingDispatcher f;

    static {
        // Touch end and reselect are registered for synchronous dispatch rather than in the
        // main-thread map.
        c.put("EditorShowState.LAYER_TOUCH_END", ActionHandler.LAYER_TOUCH_END);
        c.put("LayerListSettings.RESELECTED_LAYER", EditorCall.LAYER_RESELECTED);
        d = new HashMap<>();
        d.put("HistoryState.HISTORY_CREATED", ActionDispatcher.LAYER_HISTORY_CREATED);
        d.put("HistoryState.REDO", BindingDispatcher.LAYER_REDO);
        d.put("HistoryState.UNDO", EventDispatcher.LAYER_UNDO);
        // Supported and unsupported background removal are separate keys with separate actions.
        d.put("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED", ActionHandler.LAYER_BG_REMOVAL_SUPPORTED);
        d.put("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED", EditorCall.LAYER_BG_REMOVAL_UNSUPPORTED);
        d.put("ImageStickerLayerSettings.CONFIG", ActionDispatcher.LAYER_CONFIG);
        d.put("ImageStickerLayerSettings.REMOVE_BACKGROUND", ActionDispatcher.LAYER_REMOVE_BACKGROUND);
        d.put("ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR", BindingDispatcher.LAYER_COLORIZE_COLOR);
        d.put("ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR", EventDispatcher.LAYER_SOLID_COLOR);
        d.put("LayerListSettings.LAYER_LIST", ActionHandler.LAYER_LIST);
        d.put("LayerListSettings.SELECTED_LAYER", EditorCall.LAYER_SELECTED);
        // UiStateMenu.TOOL_STACK_CHANGED is also registered by f_2. Each registry keeps its own
        // action for it.
        d.put("UiStateMenu.TOOL_STACK_CHANGED", ActionDispatcher.LAYER_TOOL_STACK_CHANGED);
        e = new HashMap<>();
        f = BindingDispatcher.LAYER_INIT;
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
