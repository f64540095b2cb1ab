/*
 * Runs one of thirty editor reactions from a single execute method that switches on a fixed index,
 * and the static constants are the instances for indices 0 to 29. A caller passes a state manager,
 * a target object and a flag, and each case casts the target to the type it expects: the editor
 * activity, a tool panel or a view holder. Many cases read HistoryState or OverlaySettings from
 * the state manager and hand it to the target. Others test named event keys with hasState and post
 * work with ThreadUtils.runOnMainThread. Index 29 and any unlisted index fall to the default
 * branch.
 */
package app.event;

import java.util.Objects;

import app.operation.OptionPanelHandler;
import app.state.ActionRegistry;
import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.panels.h0_2;
import ly.img.android.pesdk.ui.panels.VideoCompositionMenuUpdateTask;
import ly.img.android.pesdk.ui.panels.VideoCompositionRefreshTask;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.ThreadUtils;

/** Each instance runs one of the editor's event calls, chosen by its index. */
public final class EditorCall implements ActionRegistry.Action {
    /**
     * The index alone picks the case in execute, so the event passed with each instance must be of
     * the type that case casts to. Index 29 has no case of its own and is served by the default
     * branch.
     */
    public static final EditorCall ENTER_GROUND = new EditorCall(0);
    public static final EditorCall LOAD_READY = new EditorCall(1);
    public static final EditorCall CANCEL_CLICKED = new EditorCall(2);
    public static final EditorCall MENU_CLOSE = new EditorCall(3);
    public static final EditorCall ADJUSTMENT_PANEL_UPDATE = new EditorCall(4);
    public static final EditorCall AUDIO_GALLERY_UPDATE = new EditorCall(5);
    public static final EditorCall AUDIO_OVERLAY_MENU_CHANGED = new EditorCall(6);
    public static final EditorCall AUDIO_OVERLAY_UPDATE = new EditorCall(7);
    public static final EditorCall BRUSH_UPDATE = new EditorCall(8);
    public static final EditorCall PIPETTE_COLOR = new EditorCall(9);
    public static final EditorCall FRAME_UPDATE = new EditorCall(10);
    public static final EditorCall FRAME_OPTION_UPDATE = new EditorCall(11);
    public static final EditorCall MENU_TOOL_UPDATE = new EditorCall(12);
    public static final EditorCall MENU_TOOL_REFRESH = new EditorCall(13);
    public static final EditorCall STICKER_REFRESH = new EditorCall(14);
    public static final EditorCall STICKER_DELAYED = new EditorCall(15);
    public static final EditorCall STICKER_INIT = new EditorCall(16);
    public static final EditorCall TEXT_DESIGN_UPDATE = new EditorCall(17);
    public static final EditorCall TEXT_OPTION_DELAYED = new EditorCall(18);
    public static final EditorCall TEXT_OPTION_END = new EditorCall(19);
    public static final EditorCall TEXT_OPTION_REFRESH = new EditorCall(20);
    public static final EditorCall VIDEO_COMPOSITION_REFRESH = new EditorCall(21);
    public static final EditorCall VIDEO_COMPOSITION_UPDATE = new EditorCall(22);
    public static final EditorCall VIDEO_COMPOSITION_MENU = new EditorCall(23);
    public static final EditorCall TRIM_MENU_CHANGED = new EditorCall(24);
    public static final EditorCall TRIM_REFRESH = new EditorCall(25);
    public static final EditorCall TRIM_SLIDER_STOP = new EditorCall(26);
    public static final EditorCall VIDEO_TRIM_REFRESH = new EditorCall(27);
    public static final EditorCall COLOR_VIEW_HOLDER = new EditorCall(28);
    public static final EditorCall OVERLAY_VIEW_HOLDER = new EditorCall(29);
    /**
     * Set once in the constructor with no range check, so any value outside 0 to 28 takes the
     * default branch without error.
     */
    public final int callIndex;

    public EditorCall(int callIndex) {
        this.callIndex = callIndex;
    }

    /**
     * Only case 3 reads the flag z. A target of the wrong type fails at its cast with
     * ClassCastException before the case does any work.
     */
    @Override
    public final void execute(StateManager states, Object event, boolean z) {
        switch (callIndex) {
            case 0:
                EditorActivity activity = (EditorActivity) event;
                LayerListSettings layerListSettings = states.getState(LayerListSettings.class);
                // Case 0 fetches LayerListSettings before this null check, so a null activity is
                // reported only after that lookup has run.
                Objects.requireNonNull(activity);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layerListSettings, "layerListSettings");
                // With single-tool use enabled, the selected layer is kept. Otherwise entering the
                // ground state sets the selected layer to null, which deselects any layer.
                if (!((UiConfigMainMenu) activity.getStateHandler().get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(UiConfigMainMenu.class))).isSingleToolUse()) {
                    layerListSettings.setSelectedLayer(null);
                }
                return;
            case 1:
                EditorActivity activity2 = (EditorActivity) event ;
                // This is the same call that RefreshEditorRunnable makes, but here it runs
                // directly for the load-ready event.
                activity2.openNextMenuItem();
               return;
            case 2:
                 EditorActivity activity3 = (EditorActivity) event;
               // If the menu state is unset, the Intrinsics.throwUninitializedPropertyAccessException call runs; if it returns, throw null
               // raises a NullPointerException.
               if (activity3.menuState != null) {
                    UiStateMenu uiStateMenu = activity3.menuState;

                       // Passes true, whereas case 3 passes false to the same closeTool method.
                       uiStateMenu.closeTool(true);

                   return;

               } else {
                   kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("menuState");
                   throw null;
               }

            case 3:
                UiStateMenu uiStateMenu = (UiStateMenu) event ;
                // closeTool(false) runs only when the flag is false. With true the case does nothing.
                if (!z) {
                    uiStateMenu.closeTool(false);
                }
                return;
            case 4:
                AdjustmentToolPanel adjustmentToolPanel = (AdjustmentToolPanel) event ;
                // The panel's items are rebuilt from the HistoryState fetched on each call.
                adjustmentToolPanel.updateItemsFromHistory(states.getState(HistoryState.class));
                return ;
            case 5:
                AudioGalleryToolPanel audioGalleryToolPanel = (AudioGalleryToolPanel) event ;
                // The player follows the editor: paused, resumed or stopped with it.
                if (states.hasState("EditorShowState.PAUSE")) {
                    // The three checks are separate, so when more than one key is present every
                    // matching call runs, in the order pause, resume, stop.
                    audioGalleryToolPanel.audioSourcePlayer.onAppPause();
                }
                if (states.hasState("EditorShowState.RESUME")) {
                    audioGalleryToolPanel.audioSourcePlayer.onAppResume();
                }
                if (states.hasState("EditorShowState.SHUTDOWN")) {
                    audioGalleryToolPanel.audioSourcePlayer.onAppStop();
                }
                return;
            case 6:
                AudioOverlayOptionsToolPanel audioOverlayOptionsToolPanel = (AudioOverlayOptionsToolPanel) event ;
                 audioOverlayOptionsToolPanel.onMenuChanged(states.getState(HistoryState.class));

             return;
            case 7:
                AudioOverlayOptionsToolPanel audioOverlayOptionsToolPanel2 = (AudioOverlayOptionsToolPanel) event;
                // Returns unless at least one of these six history, mute or video keys is present.
                // If several are present, only one task is still posted.
                if (!states.hasState("HistoryState.UNDO") && !states.hasState("HistoryState.REDO") && !states.hasState("HistoryState.HISTORY_CREATED") && !states.hasState("TrimSettings.MUTE_STATE") && !states.hasState("VideoState.VIDEO_START") && !states.hasState("VideoState.VIDEO_STOP")) {
                    return;
                }
                // The posted task receives both the panel and the state manager, so it can read
                // state when it later runs on the main thread.
                ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.panels.e_2(audioOverlayOptionsToolPanel2, states));
              return;
            case 8:
                BrushToolPanel brushToolPanel = (BrushToolPanel) event;
                brushToolPanel.updateQuickOptionStates(states.getState(HistoryState.class));
               return;
            case 9:
                ColorOptionToolPanel colorOptionToolPanel = (ColorOptionToolPanel) event;
                colorOptionToolPanel.setPipetteColor();
               return;
            case 10:
                FrameOptionToolPanel frameOptionToolPanel = (FrameOptionToolPanel) event ;
                // Option states are refreshed from history before the seek slider animates.
                frameOptionToolPanel.updateOptionStates(states.getState(HistoryState.class));
                frameOptionToolPanel.animateSeekSlider();
               return;
            case 11:
                FrameOptionToolPanel frameOptionToolPanel2 = (FrameOptionToolPanel) event;
                // Unlike case 7, each key group here posts its own task. One call can therefore
                // queue up to four main-thread tasks, in this order.
                if (states.hasState("HistoryState.UNDO") || states.hasState("HistoryState.REDO") || states.hasState("HistoryState.HISTORY_CREATED")) {
                    ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.panels.FrameHistoryTask(frameOptionToolPanel2, states));
                }
                if (states.hasState("LayerListSettings.LAYER_LIST") || states.hasState("LayerListSettings.SELECTED_LAYER")) {
                    ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.panels.FrameUpdateTask(frameOptionToolPanel2));
                }
                if (states.hasState("FrameSettings.FRAME_CONFIG")) {
                    ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.panels.FrameRefreshTask(frameOptionToolPanel2));
                }
                if (states.hasState("UiStateMenu.TOOL_STACK_CHANGED")) {
                    // As in case 12 for the same tool-stack key, this task is given the state
                    // manager along with the panel.
                    ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.panels.FrameDelayedTask(states, frameOptionToolPanel2));
                    return;
                }
               return;
            case 12:
                MenuToolPanel menuToolPanel = (MenuToolPanel) event;
                // Case 12 checks four independent groups, and each match posts one task:
                // background removal supported, background removal unsupported, a tool-stack
                // change, and history or video changes.
                if (states.hasState("BackgroundRemovalState.IS_SUPPORTED")) {
                    ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.panels.MenuLayoutTask(menuToolPanel));
                }
                if (states.hasState("BackgroundRemovalState.IS_UNSUPPORTED")) {
                    ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.panels.MenuRefreshTask(menuToolPanel));
                }
                if (states.hasState("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.panels.MenuStateRequestTask(states, menuToolPanel));
                }
                // Uses the same six keys as case 7 plus REMOVE_BACKGROUND. If none of them is
                // present, the reload task is skipped.
                if (!states.hasState("HistoryState.UNDO") && !states.hasState("HistoryState.REDO") && !states.hasState("HistoryState.HISTORY_CREATED") && !states.hasState("TrimSettings.MUTE_STATE") && !states.hasState("VideoState.VIDEO_START") && !states.hasState("VideoState.VIDEO_STOP") && !states.hasState("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
                    return;
                }
                ThreadUtils.runOnMainThread(new ly.img.android.pesdk.ui.panels.MenuReloadTask(menuToolPanel));
                return;
            // Case 13 calls updateQuickOptionStates directly, without posting to the main thread
            // and without passing any history.
            case 13:
                ((MenuToolPanel) event).updateQuickOptionStates();
               return;
            case 14:
                ((StickerOptionToolPanel) event ).toggleSubOptions();
               return;
            case 15:
                 // Hands the sticker panel to the state manager's dispatchAction together with
                 // h0_2.b instead of calling the panel itself. Case 18 does the same for the text
                 // panel.
                 states.dispatchAction(30, (StickerOptionToolPanel) event , h0_2.b);
               return;
            case 16:
                ((StickerOptionToolPanel) event ).updateQuickListState();
               return;
            case 17:
                  ((ObviLixOptionToolPanel) event ).updateQuickOptionStates(states.getState(HistoryState.class));
                return;
            case 18:
                  // Same dispatch as case 15, but with OptionPanelHandler.TEXT_OPTION as the
                  // action.
                  states.dispatchAction(30, (TextOptionToolPanel) event , OptionPanelHandler.TEXT_OPTION);
                 return;
            case 19:
                TextOptionToolPanel textOptionToolPanel = (TextOptionToolPanel) event;

                // A detached panel is left alone. On an attached panel, the end state is saved
                // first and then the text sub-tool is opened by its identifier.
                if (textOptionToolPanel.isAttached()) {
                    textOptionToolPanel.saveEndState();
                    textOptionToolPanel.getMenuState().openSubTool("imgly_tool_text");
                }
                return;
            case 20:
                ((TextOptionToolPanel) event ).updateLayerToggleOption();
              return;
            case 21:
                  ((VideoCompositionToolPanel) event ).updateTimeLabels();
                return;
            case 22:
                VideoCompositionToolPanel videoCompositionToolPanel = (VideoCompositionToolPanel) event;
                // Two independent groups are checked. History, mute or video start/stop keys post
                // a menu update task that carries the state manager. Presentation time or trim
                // start/end keys post a refresh task. One call can post both tasks.
                if (states.hasState("HistoryState.UNDO") || states.hasState("HistoryState.REDO") || states.hasState("HistoryState.HISTORY_CREATED") || states.hasState("TrimSettings.MUTE_STATE") || states.hasState("VideoState.VIDEO_START") || states.hasState("VideoState.VIDEO_STOP")) {
                    ThreadUtils.runOnMainThread(new VideoCompositionMenuUpdateTask(videoCompositionToolPanel, states));
                }
                if (states.hasState("VideoState.PRESENTATION_TIME") || states.hasState("TrimSettings.START_TIME") || states.hasState("TrimSettings.END_TIME")) {
                    ThreadUtils.runOnMainThread(new VideoCompositionRefreshTask(videoCompositionToolPanel));
                }
                return;
            // Cases 23 and 24 pass the current HistoryState to onMenuChanged, on the composition
            // panel and the composition trim panel respectively.
            case 23:

                ((VideoCompositionToolPanel) event ).onMenuChanged(states.getState(HistoryState.class));
               return;
            case 24:
                ((VideoCompositionTrimToolPanel) event ).onMenuChanged(states.getState(HistoryState.class));
               return;
            case 25:

                ((VideoCompositionTrimToolPanel) event ).updateTimeLabels();
              return;
            case 26:
                // The trim slider field may be null, and in that case the case does nothing.
                TrimSlider trimSlider = ((VideoTrimToolPanel) event ).trimSlider;
                if (trimSlider != null) {
                    trimSlider.zoomToTrimRange(false);
                    return;
                }
               return;
            case 27:

                ((VideoTrimToolPanel) event ).updatePlayPauseToggle();
               return;
            case 28:

                ((ColorViewHolder) event ).onPositionChanged();
                return;
            // Index 29 and any unlisted index land here. The event must be an OverlayViewHolder,
            // and it receives OverlaySettings rather than HistoryState.
            default:

                  ((OverlayViewHolder) event ).onValueChanged(states.getState(OverlaySettings.class));
             return;

        }
    }
}
