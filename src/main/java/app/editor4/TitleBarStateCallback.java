/*
 * Routes state changes to editor views through one Action class whose static instances, types 0 to
 * 10, differ only by an integer. execute switches on type, casts the view to what that case
 * expects, and either calls the view directly or hands it on through dispatchAction; nothing here
 * posts to the main thread. Undo is checked only in cases 7 and 9, which then skip their dispatch.
 * The default branch, used for type 10, fans one call out to several tracker methods depending on
 * which flags are set.
 */
package app.editor4;

import android.view.View;

import java.util.HashMap;

import app.operation.OptionPanelHandler;
import app.spriteduration.SpriteDurationCalls;
import app.state.ActionRegistry.Action;
import app.state.StateManager;
import app.tool.EnterToolCallRegistry;
import app.tool.EventCallRegistry;
import app.tool.MenuToggleView;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;
import ly.img.catalog.examples.events.CustomEventTracker;

public final class TitleBarStateCallback implements Action {

   public static final TitleBarStateCallback editorRootHandler = new TitleBarStateCallback(0);

   public static final TitleBarStateCallback titleBarHandler = new TitleBarStateCallback(1);

   public static final TitleBarStateCallback progressViewHandler = new TitleBarStateCallback(2);

   public static final TitleBarStateCallback trimSliderHandler = new TitleBarStateCallback(3);

   public static final TitleBarStateCallback acceptButtonHandler = new TitleBarStateCallback(4);

   public static final TitleBarStateCallback loadStateHandler = new TitleBarStateCallback(5);

   public static final TitleBarStateCallback spriteDurationMenuHandler = new TitleBarStateCallback(6);

   public static final TitleBarStateCallback spriteDurationSaveHandler = new TitleBarStateCallback(7);

   public static final TitleBarStateCallback trackerMenuHandler = new TitleBarStateCallback(8);

   public static final TitleBarStateCallback trackerSaveHandler = new TitleBarStateCallback(9);

   public static final TitleBarStateCallback trackerDefaultHandler = new TitleBarStateCallback(10);

   // Selects which view type and reaction this instance handles
   public final int type;

   /**
    * Values outside 0 to 9 all reach the default branch, which casts the view to
    * CustomEventTracker.
    */
   public TitleBarStateCallback(int type) {
      this.type = type;
   }

   @Override
   public final void execute(StateManager stateChanges, Object view, boolean undo) {
      switch (this.type) {
         case 0: {
            HashMap<String, Action> progressHandlers = ProgressEventCalls.synchronyCalls;
            EditorRootView editorRootView = (EditorRootView) view;
            ProgressState progressState = stateChanges.getState(ProgressState.class);
            // Applies the progress state with no flag check, so it runs for every event routed
            // here.
            editorRootView.applyRunningState(progressState);
            break;
         }
         case 1: {
            HashMap<String, Action> toolHandlers = ToolMenuCalls.synchronyCalls;
            ImgLyTitleBar titleBar = (ImgLyTitleBar) view;
            // Unlike the PanelStateCallback variant, this case checks no menu flags and calls the
            // animation directly on the calling thread.
            titleBar.showTitleWithAnimation();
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
            trimSlider.pruneThumbnailsAndZoom();
            break;
         }
         case 4: {
            HashMap<String, Action> map = EventCallRegistry.synchronyCalls;
            AcceptButton acceptButton = (AcceptButton) view;
            // Passes the view on with 30 and a handler from another class; this case does nothing
            // else.
            stateChanges.dispatchAction(30, acceptButton, ly.img.android.pesdk.ui.panels.g.c);
            break;
         }
         case 5: {
            OptionPanelHandler handler = EnterToolCallRegistry.toolInfo;
            MenuToggleView menuToggleView = (MenuToggleView) view;
            LoadState loadState = stateChanges.getState(LoadState.class);
            // A sourceState of 2 hides the toggle but keeps its layout space (INVISIBLE, not
            // GONE); any other value shows it. Example: 2 gives INVISIBLE, while 0 or 1 give
            // VISIBLE.
            menuToggleView.setVisibility(loadState.sourceState == 2 ? View.INVISIBLE : View.VISIBLE);
            break;
         }
         case 6: {
            ly.img.android.pesdk.ui.panels.PanelChangeHandler handler2 = SpriteDurationCalls.spriteChangeHandler;
            SpriteDurationToolPanel toolPanel = (SpriteDurationToolPanel) view;
            HistoryState historyState = stateChanges.getState(HistoryState.class);
            // Cases 6 and 8 run identical code on the history state, so both handlers behave the
            // same.
            toolPanel.onMenuChanged(historyState);
            break;
         }
         case 7: {
            ly.img.android.pesdk.ui.panels.PanelChangeHandler handler2 = SpriteDurationCalls.spriteChangeHandler;
            SpriteDurationToolPanel toolPanel = (SpriteDurationToolPanel) view;
            // With undo set nothing happens; otherwise the panel is handed on with 100 and the
            // sprite change handler.
            if (!undo) {
               stateChanges.dispatchAction(100, toolPanel, SpriteDurationCalls.spriteChangeHandler);
            }
            break;
         }
         case 8: {
            ly.img.android.pesdk.ui.panels.PanelChangeHandler handler2 = SpriteDurationCalls.spriteChangeHandler;
            SpriteDurationToolPanel toolPanel = (SpriteDurationToolPanel) view;
            HistoryState historyState = stateChanges.getState(HistoryState.class);
            toolPanel.onMenuChanged(historyState);
            break;
         }
         case 9: {
            OptionPanelHandler handler3 = editor3.EditorCallRegistry.defaultLogLevel;
            CustomEventTracker tracker = (CustomEventTracker) view;
            // Follows the same undo rule as case 7, but dispatches with 1000 and the tracker
            // handler.
            if (!undo) {
               stateChanges.dispatchAction(1000, tracker, editor3.EditorCallRegistry.defaultLogLevel);
            }
            break;
         }
         default: {
            OptionPanelHandler handler3 = editor3.EditorCallRegistry.defaultLogLevel;
            CustomEventTracker tracker = (CustomEventTracker) view;
            // The five checks below are independent and run in order, so one call can reach
            // several tracker methods. Example: with TOOL_STACK_CHANGED and ACCEPT_AND_LEAVE both
            // set, onToolStackChanged runs before onToolAccepted.
            if (stateChanges.hasState("UiStateMenu.TOOL_STACK_CHANGED")) {
               UiStateMenu optionToolType = stateChanges.getState(UiStateMenu.class);
               tracker.onToolStackChanged(optionToolType);
            }
            if (stateChanges.hasState("ProgressState.EXPORT_START")) {
               LayerListSettings layerListSettings = stateChanges.getState(LayerListSettings.class);
               tracker.onExportStarted(layerListSettings);
            }
            if (stateChanges.hasState("ColorAdjustmentSettings.CONTRAST")) {
               // The contrast flag leads to a dispatch rather than a direct call, using the same
               // 1000 and handler as case 9. Unlike case 9, undo does not suppress it.
               stateChanges.dispatchAction(1000, tracker, editor3.EditorCallRegistry.defaultLogLevel);
            }
            if (stateChanges.hasState("UiStateMenu.ACCEPT_AND_LEAVE")) {
               UiStateMenu optionToolType = stateChanges.getState(UiStateMenu.class);
               tracker.onToolAccepted(optionToolType);
            }
            if (stateChanges.hasState("UiStateMenu.CANCEL_AND_LEAVE")) {
               UiStateMenu optionToolType = stateChanges.getState(UiStateMenu.class);
               tracker.onToolCanceled(optionToolType);
            }
            break;
         }
      }
   }
}
