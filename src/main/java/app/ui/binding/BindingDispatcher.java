/*
 * Routes state-change notifications to editor UI objects through one Action type whose behaviour
 * is chosen by an integer index. Each public static instance carries a distinct index from 0 to
 * 29, and a registry such as MenuCallRegistry stores an instance under a state-event name. When
 * execute runs, the switch casts the invoker to the UI class that index expects. It then calls an
 * update method on it directly, posts main-thread tasks for state keys that stateManager.hasState
 * reports, or calls stateManager.dispatchAction. Only indices 0 and 19 read the apply flag.
 */
package app.ui.binding;

import java.util.HashMap;

import app.operation.MenuPanelHandler;
import app.operation.OptionPanelHandler;
import editor.tasks.PanelVisibilityCallback;
import app.state.ActionRegistry;
import app.state.StateManager;

import app.editor4.EditorCallRegistry;
import app.editor4.ProgressEventCalls;
import app.editor4.ProgressViewCalls;
import app.editor4.ToolContainerUpdateTask;
import app.editor4.ToolMenuCalls;
import app.editor4.ToolStackCalls;

import app.viewholder.ColorViewHolderCalls;
import app.viewholder.PipetteColorTask;
import app.viewholder.PipettePositionTask;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.FrameToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionRefreshTask;
import ly.img.android.pesdk.ui.panels.StickerOptionHistoryTask;
import ly.img.android.pesdk.ui.panels.StickerOptionResetTask;
import ly.img.android.pesdk.ui.panels.c1_2;
import ly.img.android.pesdk.ui.panels.c_2;
import ly.img.android.pesdk.ui.panels.d0_2;
import ly.img.android.pesdk.ui.panels.d_2;
import ly.img.android.pesdk.ui.panels.e0_2;
import ly.img.android.pesdk.ui.panels.f0_2;
import ly.img.android.pesdk.ui.panels.f_2;
import ly.img.android.pesdk.ui.panels.g;
import ly.img.android.pesdk.ui.panels.g0_2;
import ly.img.android.pesdk.ui.panels.h0_2;
import ly.img.android.pesdk.ui.panels.k;
import ly.img.android.pesdk.ui.panels.ObviLixEventRegistry;
import ly.img.android.pesdk.ui.panels.PanelChangeHandler;
import ly.img.android.pesdk.ui.panels.TextEventRegistry;
import ly.img.android.pesdk.ui.panels.FrameToolCalls;
import ly.img.android.pesdk.ui.panels.FrameToolUpdateTask;
import ly.img.android.pesdk.ui.panels.TransformToolCalls;
import ly.img.android.pesdk.ui.panels.TransformAspectCalls;
import ly.img.android.pesdk.ui.panels.VideoTrimCalls;
import ly.img.android.pesdk.ui.panels.BackgroundRemovalCalls;
import ly.img.android.pesdk.ui.panels.VideoEditCalls;
import ly.img.android.pesdk.ui.panels.StickerOptionToggleTask;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Apart from the final index, instances hold no state, so each shared constant can be stored in
 * several registries and used for any number of calls.
 */
public final class BindingDispatcher implements ActionRegistry.Action {
   
   public static final BindingDispatcher adjustmentPanelBinder;
   
   public static final BindingDispatcher audioGalleryPanelBinder;
   
   public static final BindingDispatcher audioOverlayOptionsBinder;
   
   public static final BindingDispatcher audioOverlayPanelBinder;
   
   /**
    * Fields with an inline initializer get their instance in declaration order before the static
    * block runs, since that block follows every field; by the end of class initialization all
    * thirty constants are set.
    */
   public static final BindingDispatcher audioPlayWindowBinder = new BindingDispatcher(25);
   
   public static final BindingDispatcher brushPanelRefreshBinder;
   
   public static final BindingDispatcher brushPanelSyncBinder;
   
   /**
    * Index 24; expects a ColorViewHolder and may post up to two pipette tasks per call.
    */
   public static final BindingDispatcher colorViewHolderBinder = new BindingDispatcher(24);
   
   public static final BindingDispatcher editorRootViewBinder = new BindingDispatcher(26);
   
   public static final BindingDispatcher framePanelBinder;
   
   public static final BindingDispatcher frameOptionPanelBinder;
   
   /**
    * Indices 9 and 10 both expect a MenuToolPanel: 9 disables its quick options and 10 updates
    * their states.
    */
   public static final BindingDispatcher menuPanelPauseBinder = new BindingDispatcher(9);
   
   public static final BindingDispatcher menuPanelResetBinder = new BindingDispatcher(10);
   
   public static final BindingDispatcher progressViewBinder = new BindingDispatcher(28);
   
   public static final BindingDispatcher stickerOptionPanelBinder;
   
   public static final BindingDispatcher stickerOptionPanelSetupBinder;
   
   public static final BindingDispatcher stickerOptionPanelUpdateBinder;
   
   public static final BindingDispatcher obviLixPanelResetBinder;
   
   public static final BindingDispatcher obviLixPanelSelectionBinder;
   
   public static final BindingDispatcher textOptionPanelBinder;
   
   public static final BindingDispatcher titleBarBinder = new BindingDispatcher(27);
   
   /**
    * Index 29 has no case label, so this instance runs the default branch, which expects a
    * ToolContainer.
    */
   public static final BindingDispatcher toolContainerBinder = new BindingDispatcher(29);
   
   public static final BindingDispatcher transformPanelBinder;
   
   /**
    * Index 0; MenuCallRegistry stores this instance under "UiStateMenu.TOOL_STACK_CHANGED", and
    * execute expects a UiState invoker.
    */
   public static final BindingDispatcher uiStateBinder = new BindingDispatcher(0);
   
   public static final BindingDispatcher videoCompositionPanelBinder;
   
   /**
    * Index 20 shares VideoCompositionToolPanel with indices 18 and 19 but is the only one of the
    * three assigned inline.
    */
   public static final BindingDispatcher videoCompositionPanelMenuBinder = new BindingDispatcher(20);
   
   public static final BindingDispatcher videoCompositionPanelSyncBinder;
   
   public static final BindingDispatcher videoCompositionTrimMenuBinder;
   
   public static final BindingDispatcher videoCompositionTrimPanelBinder;
   
   public static final BindingDispatcher videoTrimPanelBinder;
   
   /**
    * Selects the branch in execute and is fixed at construction; two instances with the same index
    * behave identically.
    */
   public final int index;
   
   static {
      // Indices 1 to 8, 11 to 19 and 21 to 23 are assigned here; together with the inline ones,
      // every value from 0 to 29 is used exactly once.
      adjustmentPanelBinder = new BindingDispatcher(1);
      audioGalleryPanelBinder = new BindingDispatcher(2);
      audioOverlayPanelBinder = new BindingDispatcher(3);
      audioOverlayOptionsBinder = new BindingDispatcher(4);
      brushPanelSyncBinder = new BindingDispatcher(5);
      brushPanelRefreshBinder = new BindingDispatcher(6);
      frameOptionPanelBinder = new BindingDispatcher(7);
      framePanelBinder = new BindingDispatcher(8);
      stickerOptionPanelBinder = new BindingDispatcher(11);
      stickerOptionPanelSetupBinder = new BindingDispatcher(12);
      stickerOptionPanelUpdateBinder = new BindingDispatcher(13);
      obviLixPanelSelectionBinder = new BindingDispatcher(14);
      obviLixPanelResetBinder = new BindingDispatcher(15);
      textOptionPanelBinder = new BindingDispatcher(16);
      transformPanelBinder = new BindingDispatcher(17);
      videoCompositionPanelBinder = new BindingDispatcher(18);
      videoCompositionPanelSyncBinder = new BindingDispatcher(19);
      videoCompositionTrimPanelBinder = new BindingDispatcher(21);
      videoCompositionTrimMenuBinder = new BindingDispatcher(22);
      videoTrimPanelBinder = new BindingDispatcher(23);
   }
   
   /**
    * Accepts any int; a value other than 0 to 28 reaches the default branch, like index 29.
    */
   public BindingDispatcher(int index) {
      this.index = index;
   }
   
   /**
    * Each branch casts invoker to a fixed type, so an invoker of the wrong class for this index
    * throws ClassCastException. Branches 5, 12 and 19 call stateManager.dispatchAction; the others
    * use stateManager only for getState and hasState or hand it to a posted task. Case order after
    * default has no effect because every branch ends in break.
    */
   @Override
   public final void execute(StateManager stateManager, Object invoker, boolean apply) {
      // Each branch first reads a static field of the target's accessor class, which makes sure that class is loaded.
      switch (this.index) {
      // Reached by index 29 and any index without a case. The container update is posted to the
      // main thread only when the tool stack changed, and the task also receives stateManager.
      default: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = ToolStackCalls.synchronyCalls;
         ToolContainer cast = (ToolContainer) invoker;
         if (stateManager.hasState("UiStateMenu.TOOL_STACK_CHANGED")) {
            Runnable callTask = new ToolContainerUpdateTask(cast, stateManager);
            ThreadUtils.runOnMainThread(callTask);
         }
         break;
      }
      // Hands the current ProgressState to the view in a direct call, with no main-thread posting;
      // apply is ignored.
      case 28: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = ProgressViewCalls.synchronyCalls;
         ProgressView cast = (ProgressView) invoker;
         ProgressState progressState = stateManager.getState(ProgressState.class);
         cast.b(progressState);
         break;
      }
      // Uses neither stateManager nor apply; the title animation starts on every call.
      case 27: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = ToolMenuCalls.synchronyCalls;
         ImgLyTitleBar cast = (ImgLyTitleBar) invoker;
         cast.showTitleWithAnimation();
         break;
      }
      // Same ProgressState lookup as index 28, delivered to the root view through
      // applyProgressState.
      case 26: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = ProgressEventCalls.synchronyCalls;
         EditorRootView cast = (EditorRootView) invoker;
         ProgressState progressState = stateManager.getState(ProgressState.class);
         cast.applyProgressState(progressState);
         break;
      }
      // Calls f() on the slider view with neither state nor apply, so every event routed to index
      // 25 has the same effect.
      case 25: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = EditorCallRegistry.synchronyCalls;
         AudioPlayWindowSliderView cast = (AudioPlayWindowSliderView) invoker;
         cast.f();
         break;
      }
      // The position and smooth-color checks are independent, so one call posts zero, one or two
      // tasks, and with both keys present the position task is queued first.
      case 24: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = ColorViewHolderCalls.synchronyCalls;
         ColorViewHolder cast = (ColorViewHolder) invoker;
         if (stateManager.hasState("ColorPipetteState.POSITION")) {
            Runnable callTask = new PipettePositionTask(cast);
            ThreadUtils.runOnMainThread(callTask);
         }
         if (stateManager.hasState("ColorPipetteState.SMOOTH_COLOR")) {
            Runnable callTask = new PipetteColorTask(cast);
            ThreadUtils.runOnMainThread(callTask);
         }
         break;
      }
      // Index 23 refreshes the trim panel's time labels directly, reading no state.
      case 23: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = c1_2.a;
         VideoTrimToolPanel cast = (VideoTrimToolPanel) invoker;
         cast.updateTimeLabels();
         break;
      }
      // Indices 21 and 22 run identical bodies: the trim panel receives the HistoryState current
      // at the time of the call.
      case 22: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = VideoEditCalls.synchronyCalls;
         VideoCompositionTrimToolPanel cast = (VideoCompositionTrimToolPanel) invoker;
         HistoryState historyState = stateManager.getState(HistoryState.class);
         cast.onMenuChanged(historyState);
         break;
      }
      case 21: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = VideoEditCalls.synchronyCalls;
         VideoCompositionTrimToolPanel cast = (VideoCompositionTrimToolPanel) invoker;
         HistoryState historyState = stateManager.getState(HistoryState.class);
         cast.onMenuChanged(historyState);
         break;
      }
      // Same HistoryState update as indices 21 and 22, here for VideoCompositionToolPanel.
      case 20: {
         PanelChangeHandler panelCall = VideoTrimCalls.defaultKey;
         VideoCompositionToolPanel cast = (VideoCompositionToolPanel) invoker;
         HistoryState historyState = stateManager.getState(HistoryState.class);
         cast.onMenuChanged(historyState);
         break;
      }
      // With apply false, a further action with code 100 is dispatched for this panel using
      // VideoTrimCalls.defaultKey; with apply true the branch does nothing.
      case 19: {
         PanelChangeHandler panelCall = VideoTrimCalls.defaultKey;
         VideoCompositionToolPanel cast = (VideoCompositionToolPanel) invoker;
         if (!apply) {
            stateManager.dispatchAction(100, cast, VideoTrimCalls.defaultKey);
         }
         break;
      }
      // Like index 23 but for the composition panel: time labels are refreshed directly.
      case 18: {
         PanelChangeHandler panelCall = VideoTrimCalls.defaultKey;
         VideoCompositionToolPanel cast = (VideoCompositionToolPanel) invoker;
         cast.updateTimeLabels();
         break;
      }
      // Updates the slider value directly without reading stateManager.
      case 17: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = TransformToolCalls.synchronyCalls;
         TransformToolPanel cast = (TransformToolPanel) invoker;
         cast.updateSliderValue();
         break;
      }
      // Undo and redo options are rebuilt from the HistoryState held by stateManager at call time.
      case 16: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = TextEventRegistry.synchronyCalls;
         TextOptionToolPanel cast = (TextOptionToolPanel) invoker;
         HistoryState historyState = stateManager.getState(HistoryState.class);
         cast.updateUndoRedoOptions(historyState);
         break;
      }
      // Indices 14 and 15 both expect ObviLixOptionToolPanel: 14 sets its selection and 15
      // refreshes its quick option states, neither reading state.
      case 15: {
         OptionPanelHandler panelHandler = ObviLixEventRegistry.defaultLayerKey;
         ObviLixOptionToolPanel cast = (ObviLixOptionToolPanel) invoker;
         cast.refreshQuickOptionStates();
         break;
      }
      case 14: {
         OptionPanelHandler panelHandler = ObviLixEventRegistry.defaultLayerKey;
         ObviLixOptionToolPanel cast = (ObviLixOptionToolPanel) invoker;
         cast.setSelection();
         break;
      }
      // Undo and redo items are updated from HistoryState before the seek bar animation starts,
      // both as direct calls in that order.
      case 13: {
         PanelVisibilityCallback panelHandler = h0_2.a;
         StickerOptionToolPanel cast = (StickerOptionToolPanel) invoker;
         HistoryState historyState = stateManager.getState(HistoryState.class);
         cast.updateUndoRedoItems(historyState);
         cast.animateSeekBar();
         break;
      }
      case 12: {
         PanelVisibilityCallback panelHandler = h0_2.a;
         StickerOptionToolPanel cast = (StickerOptionToolPanel) invoker;
         // Each check below is independent and posts its own task in this order, so one call can
         // queue several. For example, an UNDO or REDO queues StickerOptionHistoryTask and later e0_2, and a
         // selected-layer change alone queues StickerOptionResetTask.
         if (stateManager.hasState("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED") || stateManager.hasState("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED")) {
            Runnable callTask = new StickerOptionToggleTask(cast);
            ThreadUtils.runOnMainThread(callTask);
         }
         // The REMOVE_BACKGROUND key is checked separately from the two BG_REMOVAL keys above, so
         // one call can queue both the toggle and the refresh task.
         if (stateManager.hasState("ImageStickerLayerSettings.REMOVE_BACKGROUND")) {
            Runnable callTask = new StickerOptionRefreshTask(cast);
            ThreadUtils.runOnMainThread(callTask);
         }
         if (stateManager.hasState("HistoryState.UNDO") || stateManager.hasState("HistoryState.REDO") || stateManager.hasState("HistoryState.HISTORY_CREATED")) {
            Runnable callTask = new StickerOptionHistoryTask(cast, stateManager);
            ThreadUtils.runOnMainThread(callTask);
         }
         if (stateManager.hasState("LayerListSettings.LAYER_LIST") || stateManager.hasState("LayerListSettings.SELECTED_LAYER")) {
            Runnable callTask = new StickerOptionResetTask(cast);
            ThreadUtils.runOnMainThread(callTask);
         }
         if (stateManager.hasState("UiStateMenu.TOOL_STACK_CHANGED")) {
            Runnable callTask = new d0_2(stateManager, cast);
            ThreadUtils.runOnMainThread(callTask);
         }
         if (stateManager.hasState("HistoryState.REDO") || stateManager.hasState("HistoryState.UNDO")) {
            Runnable callTask = new e0_2(cast);
            ThreadUtils.runOnMainThread(callTask);
         }
         // Config and sprite color changes each post their own task, so a call reporting both
         // queues f0_2 before g0_2.
         if (stateManager.hasState("ImageStickerLayerSettings.CONFIG")) {
            Runnable callTask = new f0_2(cast);
            ThreadUtils.runOnMainThread(callTask);
         }
         if (stateManager.hasState("ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR") || stateManager.hasState("ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR")) {
            Runnable callTask = new g0_2(cast);
            ThreadUtils.runOnMainThread(callTask);
         }
         // This check dispatches code 30 through stateManager instead of posting a task; index 5
         // dispatches the same code with g.b in place of h0_2.b.
         if (stateManager.hasState("EditorShowState.LAYER_TOUCH_END") || stateManager.hasState("LayerListSettings.RESELECTED_LAYER")) {
            stateManager.dispatchAction(30, cast, h0_2.b);
         }
         break;
      }
      // Sprite options are refreshed directly with no state lookup.
      case 11: {
         PanelVisibilityCallback panelHandler = h0_2.a;
         ((StickerOptionToolPanel) invoker).refreshSpriteOptions();
         break;
      }
      case 10: {
         MenuPanelHandler panelHandler = BackgroundRemovalCalls.defaultKey;
         ((MenuToolPanel) invoker).updateQuickOptionStates();
         break;
      }
      case 9: {
         MenuPanelHandler panelHandler = BackgroundRemovalCalls.defaultKey;
         ((MenuToolPanel) invoker).disableQuickOptions();
         break;
      }
      // Only an aspect change posts the frame panel update; other events routed to index 8 leave
      // the panel untouched.
      case 8: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = TransformAspectCalls.synchronyCalls;
         FrameToolPanel cast = (FrameToolPanel) invoker;
         if (stateManager.hasState("TransformSettings.ASPECT")) {
            Runnable callTask = new FrameToolUpdateTask(cast, stateManager);
            ThreadUtils.runOnMainThread(callTask);
         }
         break;
      }
      // Layer option states are updated directly; no state key is checked first.
      case 7: {
         OptionPanelHandler panelHandler = FrameToolCalls.defaultKey;
         FrameOptionToolPanel cast = (FrameOptionToolPanel) invoker;
         cast.updateLayerOptionStates();
         break;
      }
      // Indices 5 and 6 both expect BrushToolPanel: 6 updates the top layer option directly, while
      // 5 only dispatches an action.
      case 6: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = k.a;
         BrushToolPanel cast = (BrushToolPanel) invoker;
         cast.updateTopLayerOption();
         break;
      }
      case 5: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = k.a;
         BrushToolPanel cast = (BrushToolPanel) invoker;
         stateManager.dispatchAction(30, cast, g.b);
         break;
      }
      // Indices 3 and 4 run identical bodies, passing the current HistoryState to onMenuChanged.
      case 4: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = f_2.a;
         AudioOverlayOptionsToolPanel cast = (AudioOverlayOptionsToolPanel) invoker;
         HistoryState historyState = stateManager.getState(HistoryState.class);
         cast.onMenuChanged(historyState);
         break;
      }
      case 3: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = f_2.a;
         AudioOverlayOptionsToolPanel cast = (AudioOverlayOptionsToolPanel) invoker;
         HistoryState historyState = stateManager.getState(HistoryState.class);
         cast.onMenuChanged(historyState);
         break;
      }
      // Expects an AudioGalleryToolPanel whose audioSourcePlayer is set; a null player would throw
      // NullPointerException.
      case 2: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = d_2.a;
         AudioGalleryToolPanel cast = (AudioGalleryToolPanel) invoker;
         // The call goes to the panel's audioSourcePlayer field, not to the panel itself.
         cast.audioSourcePlayer.onAppPause();
         break;
      }
      // Seek mode is applied directly; stateManager and apply are not used.
      case 1: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = c_2.a;
         AdjustmentToolPanel cast = (AdjustmentToolPanel) invoker;
         cast.applySeekMode();
         break;
      }
      case 0: {
         HashMap<String, ActionRegistry.Action> synchronyCalls = MenuCallRegistry.synchronyCalls;
         UiState state = (UiState) invoker;
         // Only when not applying, the UI state's stateId takes the id reported by the current
         // menu state. This keeps stateId in step with each tool-stack change routed here by
         // MenuCallRegistry.
         if (!apply) {
            // Assumes UiStateMenu has a current tool; a null tool would throw NullPointerException
            // at getId.
            UiStateMenu menuState = stateManager.getState(UiStateMenu.class);
            String id = menuState.getCurrentTool().getId();
            state.stateId = id;
         }
         break;
      }
      }
   }
}
