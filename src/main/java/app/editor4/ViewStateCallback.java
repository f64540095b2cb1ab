/*
 * Maps state changes onto editor views through one Action class whose static instances, types 0 to
 * 13, differ only by an integer; audioSliderHandler serves as the init action of
 * EditorCallRegistry. execute switches on type, casts the view, and then either updates it at
 * once, posts a runnable or task through runOnMainThread, or hands it on through dispatchAction.
 * Several cases test flags with hasState and act only on a match, and cases 10 to 12 skip their
 * work when undo is set. Cases 10 and 11 run the same code.
 */
package app.editor4;

import java.util.HashMap;

import app.operation.MenuPanelHandler;
import app.operation.OptionPanelHandler;
import app.menuevents.ToolEventRegistry;
import app.menuevents.ViewRefreshTask;
import app.spriteduration.SpriteDurationCalls;
import app.state.ActionRegistry.Action;
import app.state.StateManager;
import app.tool.CancelToolCallRegistry;
import app.tool.EnterToolCallRegistry;
import app.tool.EventCallRegistry;
import app.tool.MenuToggleView;
import app.tool.ToolPanelCallRegistry;
import app.tool.ToolPanelView;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;
import ly.img.catalog.examples.events.CustomEventTracker;
import ly.img.catalog.examples.user_interface.custom_views.ImglyCustomView;

public final class ViewStateCallback implements Action {

   /**
    * Its case reacts to the three keys listed in the synchronous table of EditorCallRegistry.
    */
   public static final ViewStateCallback audioSliderHandler = new ViewStateCallback(0);

   public static final ViewStateCallback editorRootHandler = new ViewStateCallback(1);

   public static final ViewStateCallback progressViewHandler = new ViewStateCallback(2);

   public static final ViewStateCallback progressLoadHandler = new ViewStateCallback(3);

   public static final ViewStateCallback trimSliderHandler = new ViewStateCallback(4);

   public static final ViewStateCallback acceptButtonHandler = new ViewStateCallback(5);

   public static final ViewStateCallback acceptLayoutHandler = new ViewStateCallback(6);

   public static final ViewStateCallback cancelButtonHandler = new ViewStateCallback(7);

   public static final ViewStateCallback cancelLayoutHandler = new ViewStateCallback(8);

   public static final ViewStateCallback spriteDurationHandler = new ViewStateCallback(9);

   public static final ViewStateCallback spriteDurationApplyHandler = new ViewStateCallback(10);

   public static final ViewStateCallback spriteDurationSaveHandler = new ViewStateCallback(11);

   public static final ViewStateCallback trackerHandler = new ViewStateCallback(12);

   public static final ViewStateCallback customViewHandler = new ViewStateCallback(13);

   // Selects which view type and reaction this instance handles
   public final int type;

   /**
    * Values outside 0 to 12 reach the default branch, which expects an ImglyCustomView.
    */
   public ViewStateCallback(int type) {
      this.type = type;
   }

   /**
    * The state manager is queried on each call; no result is kept between calls.
    */
   @Override
   public final void execute(StateManager stateChanges, Object view, boolean undo) {
      switch (this.type) {
         case 0: {
            HashMap<String, Action> handlers = EditorCallRegistry.synchronyCalls;
            AudioPlayWindowSliderView sliderView = (AudioPlayWindowSliderView) view;
            // postInvalidate may be called off the UI thread and schedules a redraw; either time
            // change is enough to trigger it. The overlay-selection check is separate, so one call
            // may both redraw and call f.
            if (stateChanges.hasState("VideoState.PRESENTATION_TIME") || stateChanges.hasState("AudioOverlaySettings.START_TIME")) {
               sliderView.postInvalidate();
            }
            if (stateChanges.hasState("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED")) {
               sliderView.f();
            }
            break;
         }
         case 1: {
            HashMap<String, Action> map = ProgressEventCalls.synchronyCalls;
            EditorRootView editorRootView = (EditorRootView) view;
            // Export and loading events post different runnables, each of which reads
            // ProgressState when it runs. If both an export flag and a loading flag are present,
            // both runnables are posted.
            if (stateChanges.hasState("ProgressState.EXPORT_START") || stateChanges.hasState("ProgressState.EXPORT_FINISH")) {
               ThreadUtils.runOnMainThread(new ExportProgressRunnable(editorRootView, stateChanges));
            }
            if (stateChanges.hasState("ProgressState.LOADING_START") || stateChanges.hasState("ProgressState.LOADING_FINISH")) {
               ThreadUtils.runOnMainThread(new LoadingProgressRunnable(editorRootView, stateChanges));
            }
            break;
         }
         case 2: {
            HashMap<String, Action> progressHandlers = ProgressViewCalls.synchronyCalls;
            ProgressView progressView = (ProgressView) view;
            ProgressState progressState = stateChanges.getState(ProgressState.class);
            // Passes the progress state to b on the calling thread, without checking any flag.
            progressView.b(progressState);
            break;
         }
         case 3: {
            HashMap<String, Action> progressHandlers = ProgressViewCalls.synchronyCalls;
            ProgressView progressView = (ProgressView) view;
            // Any of the four start or finish flags posts the update task, while export progress
            // alone posts the bind task. Example: EXPORT_START plus EXPORT_PROGRESS in one change
            // posts both, the update task first.
            if (stateChanges.hasState("ProgressState.EXPORT_START") || stateChanges.hasState("ProgressState.EXPORT_FINISH") || stateChanges.hasState("ProgressState.LOADING_START") || stateChanges.hasState("ProgressState.LOADING_FINISH")) {
               ThreadUtils.runOnMainThread(new ProgressUpdateTask(progressView, stateChanges));
            }
            if (stateChanges.hasState("ProgressState.EXPORT_PROGRESS")) {
               ThreadUtils.runOnMainThread(new ProgressBindTask(progressView, stateChanges));
            }
            break;
         }
         case 4: {
            HashMap<String, Action> videoHandlers = VideoCallRegistry.synchronyCalls;
            TrimSlider trimSlider = (TrimSlider) view;
            // Requests a redraw with no flag check, so every event routed here repaints the
            // slider.
            trimSlider.invalidate();
            break;
         }
         case 5: {
            HashMap<String, Action> map2 = EventCallRegistry.synchronyCalls;
            AcceptButton acceptButton = (AcceptButton) view;
            // Cases 5 to 8 only pass the view on, with 30 and a handler taken from another
            // registry.
            stateChanges.dispatchAction(30, acceptButton, ly.img.android.pesdk.ui.panels.g.c);
            break;
         }
         case 6: {
            OptionPanelHandler handler = EnterToolCallRegistry.toolInfo;
            MenuToggleView acceptLayout = (MenuToggleView) view;
            stateChanges.dispatchAction(30, acceptLayout, EnterToolCallRegistry.toolInfo);
            break;
         }
         case 7: {
            MenuPanelHandler handler2 = CancelToolCallRegistry.toolInfo;
            CancelButton cancelButton = (CancelButton) view;
            stateChanges.dispatchAction(30, cancelButton, CancelToolCallRegistry.toolInfo);
            break;
         }
         case 8: {
            MenuPanelHandler handler2 = ToolPanelCallRegistry.toolInfo;
            ToolPanelView cancelLayout = (ToolPanelView) view;
            stateChanges.dispatchAction(30, cancelLayout, ToolPanelCallRegistry.toolInfo);
            break;
         }
         case 9: {
            ly.img.android.pesdk.ui.panels.PanelChangeHandler handler3 = SpriteDurationCalls.spriteChangeHandler;
            SpriteDurationToolPanel toolPanel = (SpriteDurationToolPanel) view;
            HistoryState historyState = stateChanges.getState(HistoryState.class);
            // Reads the history state on every call and hands it to the panel.
            toolPanel.onMenuChanged(historyState);
            break;
         }
         case 10: {
            ly.img.android.pesdk.ui.panels.PanelChangeHandler handler3 = SpriteDurationCalls.spriteChangeHandler;
            SpriteDurationToolPanel toolPanel = (SpriteDurationToolPanel) view;
            // Cases 10 and 11 are the same: with undo set nothing is dispatched; otherwise the
            // panel goes on with 100 and the sprite change handler.
            if (!undo) {
               stateChanges.dispatchAction(100, toolPanel, SpriteDurationCalls.spriteChangeHandler);
            }
            break;
         }
         case 11: {
            ly.img.android.pesdk.ui.panels.PanelChangeHandler handler3 = SpriteDurationCalls.spriteChangeHandler;
            SpriteDurationToolPanel toolPanel = (SpriteDurationToolPanel) view;
            if (!undo) {
               stateChanges.dispatchAction(100, toolPanel, SpriteDurationCalls.spriteChangeHandler);
            }
            break;
         }
         case 12: {
            CustomEventTracker tracker = (CustomEventTracker) view;
            OptionPanelHandler defaultLogLevel = editor3.EditorCallRegistry.defaultLogLevel;
            // Passes the current UiStateMenu to onToolAccepted unless undo is set. No flag is
            // checked, so every event routed here reports it.
            if (!undo) {
               UiStateMenu optionToolType = stateChanges.getState(UiStateMenu.class);
               tracker.onToolAccepted(optionToolType);
            }
            break;
         }
         // Covers type 13 and any other value; only a tool stack change posts the refresh task.
         default: {
            HashMap<String, Action> map3 = ToolEventRegistry.synchronyCalls;
            ImglyCustomView customView = (ImglyCustomView) view;
            if (stateChanges.hasState("UiStateMenu.TOOL_STACK_CHANGED")) {
               ThreadUtils.runOnMainThread(new ViewRefreshTask(customView));
            }
            break;
         }
      }
   }
}
