/*
 * Routes editor state events to panels, the editor activity, a filter view holder and an audio
 * slider. Thirty shared instances carry ids 0 to 29, and execute switches on that id to cast the
 * target and call its update method. Some cases test the StateManager for dotted event keys with
 * hasState. Depending on the case, the work then runs directly, is posted through
 * ThreadUtils.runOnMainThread, or is passed back through stateManager.dispatchAction. The link
 * between an id and its target class exists only in the switch, so each instance must be given a
 * target of the class its case casts to.
 */
package app.event;

import java.util.HashMap;

import app.ui.binding.UiCallRegistry;
import filter.FilterIntensityTask;
import filter.FilterViewHolderCalls;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.panels.c1_2;
import ly.img.android.pesdk.ui.panels.c_2;
import ly.img.android.pesdk.ui.panels.d_2;
import ly.img.android.pesdk.ui.panels.f_2;
import ly.img.android.pesdk.ui.panels.g;
import ly.img.android.pesdk.ui.panels.h0_2;
import ly.img.android.pesdk.ui.panels.BrushRefreshTask;
import ly.img.android.pesdk.ui.panels.ObviLixHistoryTask;
import ly.img.android.pesdk.ui.panels.BrushHistoryTask;
import ly.img.android.pesdk.ui.panels.ObviLixRefreshTask;
import ly.img.android.pesdk.ui.panels.BrushUpdateTask;
import ly.img.android.pesdk.ui.panels.k;
import ly.img.android.pesdk.ui.panels.ObviLixDelayedTask;
import ly.img.android.pesdk.ui.panels.ObviLixEventRegistry;
import ly.img.android.pesdk.ui.panels.PanelChangeHandler;
import ly.img.android.pesdk.ui.panels.TextEventRegistry;
import ly.img.android.pesdk.ui.panels.FrameToolCalls;
import ly.img.android.pesdk.ui.panels.VideoTrimCalls;
import ly.img.android.pesdk.ui.panels.VideoTrimMenuUpdateTask;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimRefreshTask;
import ly.img.android.pesdk.ui.panels.BackgroundRemovalCalls;
import ly.img.android.pesdk.ui.panels.VideoEditCalls;
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.operation.MenuPanelHandler;
import app.operation.OptionPanelHandler;
import app.state.ActionRegistry;
import app.state.StateManager;
import editor.tasks.PanelVisibilityCallback;
import app.editor4.EditorCallRegistry;

/**
 * Groups the event callbacks of several editor components; actionId selects which callback runs.
 */
public final class ActionDispatcher2 implements ActionRegistry.Action {
   /**
    * Each constant is built once in the static block, and its id equals its place in this list:
    * EDITOR_ACTIVITY_UPDATE is 0 and AUDIO_SLIDER_INVALIDATE is 29. The name gives the component
    * and event that the matching case serves.
    */
   public static final ActionDispatcher2 EDITOR_ACTIVITY_UPDATE;
   public static final ActionDispatcher2 EDITOR_ACTIVITY_REFRESH;
   public static final ActionDispatcher2 EDITOR_MENU_STATE_UPDATE;
   public static final ActionDispatcher2 MENU_LAYER_LIST_UPDATE;
   public static final ActionDispatcher2 ADJUSTMENT_HISTORY_UPDATE;
   public static final ActionDispatcher2 AUDIO_GALLERY_APP_STOP;
   public static final ActionDispatcher2 AUDIO_OVERLAY_MENU_CHANGED;
   public static final ActionDispatcher2 AUDIO_OVERLAY_UPDATE;
   public static final ActionDispatcher2 BRUSH_HISTORY_UPDATE;
   public static final ActionDispatcher2 BRUSH_EVENTS;
   public static final ActionDispatcher2 FRAME_HISTORY_UPDATE;
   public static final ActionDispatcher2 FRAME_DELAYED_UPDATE;
   public static final ActionDispatcher2 MENU_PANEL_UPDATE;
   public static final ActionDispatcher2 MENU_PANEL_UPDATE_SECOND;
   public static final ActionDispatcher2 MENU_PANEL_UPDATE_THIRD;
   public static final ActionDispatcher2 STICKER_OPTIONS_REFRESH;
   public static final ActionDispatcher2 STICKER_DELAYED_UPDATE;
   public static final ActionDispatcher2 STICKER_OPTIONS_UPDATE;
   public static final ActionDispatcher2 TEXT_DESIGN_EVENTS;
   public static final ActionDispatcher2 TEXT_DESIGN_HISTORY_UPDATE;
   public static final ActionDispatcher2 TEXT_OPTIONS_REFRESH;
   public static final ActionDispatcher2 TEXT_OPTIONS_UPDATE;
   public static final ActionDispatcher2 VIDEO_COMPOSITION_MENU_CHANGED;
   public static final ActionDispatcher2 VIDEO_COMPOSITION_DELAYED_UPDATE;
   public static final ActionDispatcher2 VIDEO_COMPOSITION_MENU_CHANGED_SECOND;
   public static final ActionDispatcher2 VIDEO_COMPOSITION_TRIM_MENU_CHANGED;
   public static final ActionDispatcher2 VIDEO_COMPOSITION_TRIM_EVENTS;
   public static final ActionDispatcher2 VIDEO_TRIM_UPDATE;
   public static final ActionDispatcher2 FILTER_INTENSITY_EVENTS;
   public static final ActionDispatcher2 AUDIO_SLIDER_INVALIDATE;
   /**
    * Picks the switch branch in execute. Ids 0 to 28 have their own case, and every other value
    * lands in default. For example, an instance built with 42 acts exactly like
    * AUDIO_SLIDER_INVALIDATE.
    */
   public final int actionId;

   static {
      // Each id here must match the case that handles its target type. Giving a constant another
      // number without moving its case would cast the target to the wrong class at run time.
      EDITOR_ACTIVITY_UPDATE = new ActionDispatcher2(0);
      EDITOR_ACTIVITY_REFRESH = new ActionDispatcher2(1);
      EDITOR_MENU_STATE_UPDATE = new ActionDispatcher2(2);
      MENU_LAYER_LIST_UPDATE = new ActionDispatcher2(3);
      ADJUSTMENT_HISTORY_UPDATE = new ActionDispatcher2(4);
      AUDIO_GALLERY_APP_STOP = new ActionDispatcher2(5);
      AUDIO_OVERLAY_MENU_CHANGED = new ActionDispatcher2(6);
      AUDIO_OVERLAY_UPDATE = new ActionDispatcher2(7);
      BRUSH_HISTORY_UPDATE = new ActionDispatcher2(8);
      BRUSH_EVENTS = new ActionDispatcher2(9);
      FRAME_HISTORY_UPDATE = new ActionDispatcher2(10);
      FRAME_DELAYED_UPDATE = new ActionDispatcher2(11);
      MENU_PANEL_UPDATE = new ActionDispatcher2(12);
      MENU_PANEL_UPDATE_SECOND = new ActionDispatcher2(13);
      MENU_PANEL_UPDATE_THIRD = new ActionDispatcher2(14);
      STICKER_OPTIONS_REFRESH = new ActionDispatcher2(15);
      STICKER_DELAYED_UPDATE = new ActionDispatcher2(16);
      STICKER_OPTIONS_UPDATE = new ActionDispatcher2(17);
      TEXT_DESIGN_EVENTS = new ActionDispatcher2(18);
      TEXT_DESIGN_HISTORY_UPDATE = new ActionDispatcher2(19);
      TEXT_OPTIONS_REFRESH = new ActionDispatcher2(20);
      TEXT_OPTIONS_UPDATE = new ActionDispatcher2(21);
      VIDEO_COMPOSITION_MENU_CHANGED = new ActionDispatcher2(22);
      VIDEO_COMPOSITION_DELAYED_UPDATE = new ActionDispatcher2(23);
      VIDEO_COMPOSITION_MENU_CHANGED_SECOND = new ActionDispatcher2(24);
      VIDEO_COMPOSITION_TRIM_MENU_CHANGED = new ActionDispatcher2(25);
      VIDEO_COMPOSITION_TRIM_EVENTS = new ActionDispatcher2(26);
      VIDEO_TRIM_UPDATE = new ActionDispatcher2(27);
      FILTER_INTENSITY_EVENTS = new ActionDispatcher2(28);
      AUDIO_SLIDER_INVALIDATE = new ActionDispatcher2(29);
   }

   /**
    * The constructor is public, so extra instances with any id can be made. Any id outside 0 to 28
    * is handled by the default branch.
    */
   public ActionDispatcher2(int actionId) {
      this.actionId = actionId;
   }

   /**
    * The target's class is decided by actionId, and a mismatch throws ClassCastException at the
    * cast. The sync flag is read only by ids 3, 11 and 23, and each of them does nothing when it
    * is true. State objects are fetched with getState by class, and pending events are tested with
    * hasState by string key.
    */
   @Override
   public final void execute(StateManager stateManager, Object target, boolean sync) {
      switch(this.actionId) {
      case 0:
         HashMap<String, ActionRegistry.Action> calls = EditorCallTable.SYNCHRONOUS_CALLS;
         ((EditorActivity)target).requestOrientationAndStartTask();
         break;
      case 1:
         calls = EditorCallTable.SYNCHRONOUS_CALLS;
         ((EditorActivity)target).onExportStartedInBackground();
         break;
      case 2:
         calls = EditorCallTable.SYNCHRONOUS_CALLS;
         // Reads the menu state held by the activity and closes the current tool on it.
         EditorActivity activity = (EditorActivity)target;
         UiStateMenu menuState = activity.menuState;
         menuState.closeTool(false);
         break;
      case 3:
         calls = UiCallRegistry.synchronyCalls;
         menuState = (UiStateMenu)target;
         // The layer tool opens only on a call that is not synchronous, with the current
         // LayerListSettings. A synchronous call leaves the menu unchanged.
         if (!sync) {
            menuState.openLayerTool(stateManager.getState(LayerListSettings.class));
         }
         break;
      case 4:
         calls = c_2.a;
         ((AdjustmentToolPanel)target).updateItemsFromHistory(stateManager.getState(HistoryState.class));
         break;
      case 5:
         calls = d_2.a;
         // Tells the panel's audio source player that the app has stopped.
         AudioGalleryToolPanel audioGalleryPanel = (AudioGalleryToolPanel)target;
         audioGalleryPanel.audioSourcePlayer.onAppStop();
         break;
      case 6:
         calls = f_2.a;
         AudioOverlayOptionsToolPanel audioOverlayPanel = (AudioOverlayOptionsToolPanel)target;
         audioOverlayPanel.onMenuChanged(stateManager.getState(HistoryState.class));
         break;
      case 7:
         calls = f_2.a;
         ((AudioOverlayOptionsToolPanel)target).updateTitle();
         break;
      // Hands the current HistoryState to the brush panel so its quick options follow undo and
      // redo.
      case 8:
         calls = k.a;
         ((BrushToolPanel)target).updateQuickOptionStates(stateManager.getState(HistoryState.class));
         break;
      case 9:
         calls = k.a;
         // The four checks below are independent, so one event set can trigger several of them in
         // this order. For example, keys HistoryState.UNDO and BrushSettings.COLOR together post a
         // BrushHistoryTask and then a BrushUpdateTask to the main thread.
         BrushToolPanel brushPanel = (BrushToolPanel)target;
         if (stateManager.hasState("LayerListSettings.LAYER_LIST") || stateManager.hasState("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new BrushRefreshTask(brushPanel));
         }

         if (stateManager.hasState("HistoryState.UNDO") || stateManager.hasState("HistoryState.REDO") || stateManager.hasState("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new BrushHistoryTask(brushPanel, stateManager));
         }

         // A layer touch end is handled with dispatchAction, passing 30 and the panel, instead of
         // being posted through runOnMainThread like the other checks.
         if (stateManager.hasState("EditorShowState.LAYER_TOUCH_END")) {
            stateManager.dispatchAction(30, brushPanel, g.b);
         }

         if (stateManager.hasState("BrushSettings.COLOR")) {
            ThreadUtils.runOnMainThread(new BrushUpdateTask(brushPanel));
         }
         break;
      case 10:
         OptionPanelHandler optionHandler = FrameToolCalls.defaultKey;
         ((FrameOptionToolPanel)target).updateOptionStates(stateManager.getState(HistoryState.class));
         break;
      case 11:
         optionHandler = FrameToolCalls.defaultKey;
         FrameOptionToolPanel framePanel = (FrameOptionToolPanel)target;
         // The frame panel re-dispatch happens only when sync is false, the same guard used by ids
         // 3 and 23.
         if (!sync) {
            stateManager.dispatchAction(30, framePanel, FrameToolCalls.defaultKey);
         }
         break;
      // Ids 12, 13 and 14 run the same code, updateQuickOptionStates on a MenuToolPanel, so these
      // three constants differ only in their id.
      case 12:
         MenuPanelHandler menuHandler = BackgroundRemovalCalls.defaultKey;
         ((MenuToolPanel)target).updateQuickOptionStates();
         break;
      case 13:
         menuHandler = BackgroundRemovalCalls.defaultKey;
         ((MenuToolPanel)target).updateQuickOptionStates();
         break;
      case 14:
         menuHandler = BackgroundRemovalCalls.defaultKey;
         ((MenuToolPanel)target).updateQuickOptionStates();
         break;
      case 15:
         PanelVisibilityCallback visibilityCallback = h0_2.a;
         ((StickerOptionToolPanel)target).toggleSubOptions();
         break;
      case 16:
         visibilityCallback = h0_2.a;
         StickerOptionToolPanel stickerPanel = (StickerOptionToolPanel)target;
         // Unlike ids 11 and 23, the sticker re-dispatch does not check sync and runs on every
         // call.
         stateManager.dispatchAction(30, stickerPanel, h0_2.b);
         break;
      case 17:
         visibilityCallback = h0_2.a;
         ((StickerOptionToolPanel)target).updateQuickListState();
         break;
      case 18:
         optionHandler = ObviLixEventRegistry.defaultLayerKey;
         // Five independent key checks, any number of which can apply. Of these, only setSelection
         // runs directly on the calling thread, while history, layer and tool stack changes are
         // posted to the main thread.
         ObviLixOptionToolPanel obviLixPanel = (ObviLixOptionToolPanel)target;
         if (stateManager.hasState("EditorShowState.LAYER_TOUCH_END")) {
            stateManager.dispatchAction(30, obviLixPanel, ObviLixEventRegistry.defaultLayerKey);
         }

         if (stateManager.hasState("ObviLixLayerSettings.CONFIG")) {
            obviLixPanel.setSelection();
         }

         if (stateManager.hasState("HistoryState.UNDO") || stateManager.hasState("HistoryState.REDO") || stateManager.hasState("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ObviLixHistoryTask(obviLixPanel, stateManager));
         }

         if (stateManager.hasState("LayerListSettings.LAYER_LIST") || stateManager.hasState("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ObviLixRefreshTask(obviLixPanel));
         }

         // A change in the tool stack posts a task that gets both the state manager and the panel.
         if (stateManager.hasState("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ObviLixDelayedTask(stateManager, obviLixPanel));
         }
         break;
      case 19:
         optionHandler = ObviLixEventRegistry.defaultLayerKey;
         ((ObviLixOptionToolPanel)target).updateQuickOptionStates(stateManager.getState(HistoryState.class));
         break;
      case 20:
         calls = TextEventRegistry.synchronyCalls;
         ((TextOptionToolPanel)target).refreshOptionValues();
         break;
      case 21:
         calls = TextEventRegistry.synchronyCalls;
         ((TextOptionToolPanel)target).updateLayerToggleOption();
         break;
      // Ids 22 and 24 do the same thing: they pass the current HistoryState to onMenuChanged on a
      // VideoCompositionToolPanel.
      case 22:
         PanelChangeHandler changeHandler = VideoTrimCalls.defaultKey;
         ((VideoCompositionToolPanel)target).onMenuChanged(stateManager.getState(HistoryState.class));
         break;
      case 23:
         changeHandler = VideoTrimCalls.defaultKey;
         VideoCompositionToolPanel compositionPanel = (VideoCompositionToolPanel)target;
         // Uses 100 as the first dispatch argument, while the other re-dispatches in this switch
         // use 30. As with id 11, it runs only when sync is false.
         if (!sync) {
            stateManager.dispatchAction(100, compositionPanel, VideoTrimCalls.defaultKey);
         }
         break;
      case 24:
         changeHandler = VideoTrimCalls.defaultKey;
         ((VideoCompositionToolPanel)target).onMenuChanged(stateManager.getState(HistoryState.class));
         break;
      case 25:
         calls = VideoEditCalls.synchronyCalls;
         ((VideoCompositionTrimToolPanel)target).onMenuChanged(stateManager.getState(HistoryState.class));
         break;
      case 26:
         calls = VideoEditCalls.synchronyCalls;
         VideoCompositionTrimToolPanel compositionTrimPanel = (VideoCompositionTrimToolPanel)target;
         // Any history, mute or video start or stop key posts one menu update task, even if
         // several of these keys are present at once.
         if (stateManager.hasState("HistoryState.UNDO") || stateManager.hasState("HistoryState.REDO") || stateManager.hasState("HistoryState.HISTORY_CREATED") || stateManager.hasState("TrimSettings.MUTE_STATE") || stateManager.hasState("VideoState.VIDEO_START") || stateManager.hasState("VideoState.VIDEO_STOP")) {
            ThreadUtils.runOnMainThread(new VideoTrimMenuUpdateTask(compositionTrimPanel, stateManager));
         }

         // Playback time and trim boundary changes post a separate refresh. This can happen in the
         // same call as the menu update above.
         if (stateManager.hasState("VideoState.PRESENTATION_TIME") || stateManager.hasState("TrimSettings.START_TIME") || stateManager.hasState("TrimSettings.END_TIME")) {
            ThreadUtils.runOnMainThread(new VideoCompositionTrimRefreshTask(compositionTrimPanel));
         }
         break;
      case 27:
         calls = c1_2.a;
         ((VideoTrimToolPanel)target).updatePlayPauseToggle();
         break;
      case 28:
         calls = FilterViewHolderCalls.synchronyCalls;
         ImageFilterViewHolder filterHolder = (ImageFilterViewHolder)target;
         // Only a change in filter intensity posts work for the filter view holder. Any other
         // pending key does nothing for this id.
         if (stateManager.hasState("FilterSettings.INTENSITY")) {
            ThreadUtils.runOnMainThread(new FilterIntensityTask(filterHolder, stateManager));
         }
         break;
      // Handles id 29 and every unlisted id. postInvalidate asks the Android view to redraw later
      // on the UI thread, so this branch can be reached from any thread.
      default:
         calls = EditorCallRegistry.synchronyCalls;
         ((AudioPlayWindowSliderView)target).postInvalidate();
      }

   }
}
