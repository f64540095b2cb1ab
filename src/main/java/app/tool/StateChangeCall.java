/*
 * One Action class that covers nine behaviours, chosen by the id given at construction; the static
 * instances are the ones the registries use as init calls or handlers. execute() casts toolView to
 * the view type its case expects, so passing another view type throws ClassCastException. Cases 1
 * to 3 and the default check which state events the dispatcher holds and queue main-thread tasks.
 * Case 0 sets visibility directly, and cases 4 to 7 call into the sprite panel, the dispatcher or
 * the event tracker, cases 5 and 7 only when async is false.
 */
package app.tool;

import android.view.View;

import app.menuevents.MenuEventRegistry;
import app.menuevents.MenuToolbarView;
import app.menuevents.MenuUpdateTask;
import app.operation.MenuPanelHandler;
import app.operation.OptionPanelHandler;
import app.spriteduration.SpriteDurationCalls;
import app.state.ActionRegistry;
import app.state.StateManager;

import editor3.EditorCallRegistry;

import java.util.HashMap;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.PanelChangeHandler;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;
import ly.img.catalog.examples.events.CustomEventTracker;

public final class StateChangeCall implements ActionRegistry.Action {
    /**
     * Ids: 0 is EventCallRegistry's SOURCE_INFO handler, 1 EnterToolCallRegistry's init call, 2
     * CancelToolCallRegistry's and 3 ToolPanelCallRegistry's. Id 8 has no case of its own and runs
     * the default branch.
     */
    public static final StateChangeCall acceptVisibility = new StateChangeCall(0);
    public static final StateChangeCall eventTrackerEvents = new StateChangeCall(7);
    public static final StateChangeCall cancelToolEvents = new StateChangeCall(2);
    public static final StateChangeCall spriteDurationVisibility = new StateChangeCall(4);
    public static final StateChangeCall spritePlayChanged = new StateChangeCall(5);
    public static final StateChangeCall spritePlayState = new StateChangeCall(6);
    public static final StateChangeCall spriteToolEvents = new StateChangeCall(3);
    public static final StateChangeCall toolEnterLeave = new StateChangeCall(1);
    public static final StateChangeCall toolStackChanged = new StateChangeCall(8);

    // Selects which of the calls above this instance performs.
    public final int id;

    /**
     * Any id other than 0 to 7 runs the default branch, the same as 8.
     */
    public StateChangeCall(int id) {
        this.id = id;
    }

    @Override
    public final void execute(
            final StateManager dispatcher,
            final Object toolView, final boolean async) {
        switch (id) {
            // Runs on the calling thread, and sets visibility by the same rule as
            // AcceptButtonVisibilityTask.
            case 0: {
                HashMap<String, ActionRegistry.Action> hashMap = EventCallRegistry.synchronyCalls;
                View view = (AcceptButton) toolView;
                LoadState state = dispatcher.getState(LoadState.class);
                view.setVisibility(state.sourceState == 2 ? View.INVISIBLE : View.VISIBLE);
                break;
            }
            case 1: {
                OptionPanelHandler toolInfo = EnterToolCallRegistry.toolInfo;
                MenuToggleView view = (MenuToggleView) toolView;
                // Each event is checked on its own, so SOURCE_INFO together with a tool event
                // queues both tasks, the visibility task first.
                if (dispatcher.hasState("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(new LoadSourceInfoVisibilityTask(view, dispatcher));
                }
                // Any one of the three tool events is enough to queue the task.
                if (dispatcher.hasState("UiStateMenu.ENTER_TOOL") || dispatcher.hasState(
                        "UiStateMenu.LEAVE_TOOL")
                        || dispatcher.hasState("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    ThreadUtils.runOnMainThread(new ToolEnterTask(dispatcher, view));
                }
                break;
            }
            case 2: {
                MenuPanelHandler toolInfo = CancelToolCallRegistry.toolInfo;
                CancelButton cancelButton = (CancelButton) toolView;
                if (dispatcher.hasState("UiStateMenu.ENTER_TOOL") || dispatcher.hasState(
                        "UiStateMenu.LEAVE_TOOL")
                        || dispatcher.hasState("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    ThreadUtils.runOnMainThread(new CancelButtonTask(dispatcher, cancelButton));
                }
                break;
            }
            case 3: {
                MenuPanelHandler toolInfo = ToolPanelCallRegistry.toolInfo;
                ToolPanelView toolPanel = (ToolPanelView) toolView;
                if (dispatcher.hasState("UiStateMenu.ENTER_TOOL") || dispatcher.hasState(
                        "UiStateMenu.LEAVE_TOOL")
                        || dispatcher.hasState("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    ThreadUtils.runOnMainThread(new ToolPanelTask(dispatcher, toolPanel));
                }
                break;
            }
            case 4: {
                // Runs whatever async is, handing the current HistoryState to the panel.
                PanelChangeHandler toolInfo = SpriteDurationCalls.spriteChangeHandler;
                ((SpriteDurationToolPanel) toolView).onMenuChanged(
                        dispatcher.getState(HistoryState.class));
                break;
            }
            case 5: {
                PanelChangeHandler toolInfo = SpriteDurationCalls.spriteChangeHandler;
                SpriteDurationToolPanel spriteDurationToolPanel = (SpriteDurationToolPanel) toolView;
                // Only on a synchronous call, re-dispatches action 100 with the sprite change
                // handler.
                if (!async) {
                    dispatcher.dispatchAction(100, spriteDurationToolPanel, SpriteDurationCalls.spriteChangeHandler);
                }
                break;
            }
            case 6: {
                PanelChangeHandler toolInfo = SpriteDurationCalls.spriteChangeHandler;
                ((SpriteDurationToolPanel) toolView).onPlayStateChanged();
                break;
            }
            case 7: {
                OptionPanelHandler photoEditorLogLevel = EditorCallRegistry.defaultLogLevel;
                CustomEventTracker customEventTracker = (CustomEventTracker) toolView;
                // Only on a synchronous call, passes the current UiStateMenu to the tracker.
                if (!async) {
                    customEventTracker.onToolStackChanged(
                            dispatcher.getState(UiStateMenu.class));
                }
                break;
            }
            default: {
                // Requires a MenuToolbarView, and queues MenuUpdateTask only when
                // UiStateMenu.TOOL_STACK_CHANGED is present.
                HashMap<String, ActionRegistry.Action> hashMap = MenuEventRegistry.synchronyCalls;
                MenuToolbarView toolbarView = (MenuToolbarView) toolView;
                if (dispatcher.hasState("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(new MenuUpdateTask(toolbarView));
                }
                break;
            }
        }
    }
}
