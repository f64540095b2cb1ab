/*
 * Routes state changes to editor views through one Action class whose static instances, types 0 to
 * 11, differ only by an integer. execute switches on type, casts the view to what that case
 * expects, and reads or checks flags on the state manager; a mismatched view fails with
 * ClassCastException. Some cases act on the view at once, some post a task through
 * runOnMainThread, and some hand the view on through dispatchAction. The undo flag matters only in
 * case 9 and the default, where it suppresses the work.
 */
package app.editor4;

import java.util.HashMap;

import app.operation.MenuPanelHandler;
import app.operation.OptionPanelHandler;
import app.menuevents.ToolEventRegistry;
import app.spriteduration.SpriteDurationCalls;
import app.spriteduration.SpriteDurationTask;
import app.state.ActionRegistry.Action;
import app.state.StateManager;
import app.tool.CancelToolCallRegistry;
import app.tool.EnterToolCallRegistry;
import app.tool.EventCallRegistry;
import app.tool.MenuToggleView;
import app.tool.ToolPanelCallRegistry;
import app.tool.ToolPanelView;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;
import ly.img.catalog.examples.events.CustomEventTracker;
import ly.img.catalog.examples.user_interface.custom_views.ImglyCustomView;

public final class PanelStateCallback implements Action {

   public static final PanelStateCallback editorRootHandler = new PanelStateCallback(0);

   public static final PanelStateCallback titleBarHandler = new PanelStateCallback(1);

   public static final PanelStateCallback progressViewHandler = new PanelStateCallback(2);

   public static final PanelStateCallback trimSliderHandler = new PanelStateCallback(3);

   public static final PanelStateCallback acceptButtonHandler = new PanelStateCallback(4);

   public static final PanelStateCallback acceptLayoutHandler = new PanelStateCallback(5);

   public static final PanelStateCallback cancelButtonHandler = new PanelStateCallback(6);

   public static final PanelStateCallback cancelLayoutHandler = new PanelStateCallback(7);

   public static final PanelStateCallback spritePanelHandler = new PanelStateCallback(8);

   public static final PanelStateCallback spriteSaveHandler = new PanelStateCallback(9);

   public static final PanelStateCallback trackerProgressHandler = new PanelStateCallback(10);

   public static final PanelStateCallback customViewHandler = new PanelStateCallback(11);

   // Selects which view type and reaction this instance handles
   public final int type;

   /**
    * Accepts any int. Values outside 0 to 10 all fall to the default branch, which expects an
    * ImglyCustomView.
    */
   public PanelStateCallback(int type) {
      this.type = type;
   }

   /**
    * Each case reads what it needs from stateChanges at call time; the instance keeps nothing but
    * type.
    */
   @Override
   public final void execute(StateManager stateChanges, Object view, boolean undo) {
      switch (this.type) {
         case 0: {
            HashMap<String, Action> progressHandlers = ProgressEventCalls.synchronyCalls;
            EditorRootView editorRootView = (EditorRootView) view;
            ProgressState progressState = stateChanges.getState(ProgressState.class);
            // Applied directly on the calling thread, unlike the posted title bar tasks in case 1.
            editorRootView.applyRunningState(progressState);
            break;
         }
         case 1: {
            HashMap<String, Action> toolHandlers = ToolMenuCalls.synchronyCalls;
            ImgLyTitleBar titleBar = (ImgLyTitleBar) view;
            // The enter and leave checks are independent, so if both flags are present both tasks
            // are posted, refresh first and reset second.
            if (stateChanges.hasState("UiStateMenu.ENTER_TOOL")) {
               ThreadUtils.runOnMainThread(new TitleBarRefreshTask(titleBar));
            }
            // Either leave variant, with or without revert, posts the same reset task.
            if (stateChanges.hasState("UiStateMenu.LEAVE_TOOL") || stateChanges.hasState("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
               ThreadUtils.runOnMainThread(new TitleBarResetTask(titleBar));
            }
            break;
         }
         case 2: {
            HashMap<String, Action> progressHandlers = ProgressViewCalls.synchronyCalls;
            ProgressView progressView = (ProgressView) view;
            ProgressState progressState = stateChanges.getState(ProgressState.class);
            progressView.b(progressState);
            break;
         }
         case 3: {
            HashMap<String, Action> videoHandlers = VideoCallRegistry.synchronyCalls;
            TrimSlider trimSlider = (TrimSlider) view;
            // Called with no flag check, so every event routed to this handler reaches
            // pruneThumbnailsAndZoom.
            trimSlider.pruneThumbnailsAndZoom();
            break;
         }
         case 4: {
            HashMap<String, Action> map = EventCallRegistry.synchronyCalls;
            AcceptButton acceptButton = (AcceptButton) view;
            // Cases 4 to 7 do no work of their own. They hand the view back to the state manager
            // with 30 and a handler taken from another registry.
            stateChanges.dispatchAction(30, acceptButton, ly.img.android.pesdk.ui.panels.g.c);
            break;
         }
         case 5: {
            OptionPanelHandler handler = EnterToolCallRegistry.toolInfo;
            MenuToggleView menuToggleView = (MenuToggleView) view;
            stateChanges.dispatchAction(30, menuToggleView, EnterToolCallRegistry.toolInfo);
            break;
         }
         case 6: {
            MenuPanelHandler handler2 = CancelToolCallRegistry.toolInfo;
            CancelButton cancelButton = (CancelButton) view;
            stateChanges.dispatchAction(30, cancelButton, CancelToolCallRegistry.toolInfo);
            break;
         }
         case 7: {
            MenuPanelHandler handler2 = ToolPanelCallRegistry.toolInfo;
            ToolPanelView toolPanelView = (ToolPanelView) view;
            stateChanges.dispatchAction(30, toolPanelView, ToolPanelCallRegistry.toolInfo);
            break;
         }
         case 8: {
            ly.img.android.pesdk.ui.panels.PanelChangeHandler handler3 = SpriteDurationCalls.spriteChangeHandler;
            SpriteDurationToolPanel panel = (SpriteDurationToolPanel) view;
            // A video start or stop triggers both this direct call and the posted task below,
            // because the second check includes the same two flags. History undo, redo or creation
            // triggers only the task.
            if (stateChanges.hasState("VideoState.VIDEO_START") || stateChanges.hasState("VideoState.VIDEO_STOP")) {
               panel.onPlayStateChanged();
            }
            if (stateChanges.hasState("HistoryState.UNDO") || stateChanges.hasState("HistoryState.REDO") || stateChanges.hasState("HistoryState.HISTORY_CREATED") || stateChanges.hasState("VideoState.VIDEO_START") || stateChanges.hasState("VideoState.VIDEO_STOP")) {
               ThreadUtils.runOnMainThread(new SpriteDurationTask(panel, stateChanges));
            }
            break;
         }
         case 9: {
            ly.img.android.pesdk.ui.panels.PanelChangeHandler handler3 = SpriteDurationCalls.spriteChangeHandler;
            SpriteDurationToolPanel panel = (SpriteDurationToolPanel) view;
            // With undo set nothing is dispatched; otherwise the panel is handed on with 100 and
            // the sprite change handler.
            if (!undo) {
               stateChanges.dispatchAction(100, panel, SpriteDurationCalls.spriteChangeHandler);
            }
            break;
         }
         case 10: {
            OptionPanelHandler handler4 = editor3.EditorCallRegistry.defaultLogLevel;
            CustomEventTracker tracker = (CustomEventTracker) view;
            // Layer list settings are read on every call, since this case checks no flag first.
            LayerListSettings layerListSettings = stateChanges.getState(LayerListSettings.class);
            tracker.onExportStarted(layerListSettings);
            break;
         }
         // Covers type 11 and any other value.
         default: {
            HashMap<String, Action> toolHandlers2 = ToolEventRegistry.synchronyCalls;
            ImglyCustomView customView = (ImglyCustomView) view;
            // updateVisibility() is skipped when undo is true.
            if (!undo) {
               customView.updateVisibility();
            }
            break;
         }
      }
   }
}
