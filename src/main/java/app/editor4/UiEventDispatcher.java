/*
 * Action for the shared state-event system that picks its behavior from an integer type fixed at
 * construction. Each of the thirteen static instances is one behavior, and registries such as
 * ToolMenuCalls, ProgressViewCalls and ToolStackCalls store these instances under event names.
 * When an event fires, execute receives the state manager, the target object and a boolean flag.
 * Each case casts the target to the widget type it expects, so an instance must only be registered
 * with targets of that type.
 */
package app.editor4;

import java.util.HashMap;

import app.menuevents.MenuEventRegistry;
import app.menuevents.MenuToolbarView;
import app.state.ActionRegistry;
import app.state.StateManager;
import app.tool.AcceptButtonCallTask;
import app.tool.AcceptButtonVisibilityTask;
import app.tool.CancelToolCallRegistry;
import app.tool.EnterToolCallRegistry;
import app.tool.EventCallRegistry;
import app.tool.MenuToggleView;
import app.tool.ToolPanelCallRegistry;
import app.tool.ToolPanelView;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;
import ly.img.catalog.examples.events.CustomEventTracker;
import app.spriteduration.SpriteDurationCalls;

public final class UiEventDispatcher implements ActionRegistry.Action {
    public static final UiEventDispatcher titleBarCall = new UiEventDispatcher(0);
    public static final UiEventDispatcher progressViewCall = new UiEventDispatcher(1);
    public static final UiEventDispatcher toolContainerCall = new UiEventDispatcher(2);
    public static final UiEventDispatcher trimSliderCall = new UiEventDispatcher(3);
    public static final UiEventDispatcher acceptButtonCall = new UiEventDispatcher(4);
    public static final UiEventDispatcher adLayerCall = new UiEventDispatcher(5);
    public static final UiEventDispatcher cancelButtonCall = new UiEventDispatcher(6);
    public static final UiEventDispatcher adMaskCall = new UiEventDispatcher(7);
    public static final UiEventDispatcher spriteMenuCall = new UiEventDispatcher(8);
    public static final UiEventDispatcher spritePanelCall = new UiEventDispatcher(9);
    public static final UiEventDispatcher spritePlayCall = new UiEventDispatcher(10);
    public static final UiEventDispatcher trackerCall = new UiEventDispatcher(11);
    public static final UiEventDispatcher defaultCall = new UiEventDispatcher(12);
    /**
     * Values 0 to 11 select a specific case; any other value falls to the default menu-toolbar
     * branch.
     */
    public final int type;

    public UiEventDispatcher(int i) {
        this.type = i;
    }

    @Override // app.state.ActionRegistry.Action
    public void execute(StateManager stateManager, Object obj, boolean z) {
        switch (this.type) {
            // Type 0 shows the title on the title bar target.
            case 0:
                HashMap<String, ActionRegistry.Action> titleBarCalls = ToolMenuCalls.synchronyCalls;
                ((ImgLyTitleBar) obj).showTitle();
                return;
            case 1:
                // Type 1 pushes the current ProgressState into the progress view target.
                HashMap<String, ActionRegistry.Action> progressCalls = ProgressViewCalls.synchronyCalls;
                ((ProgressView) obj).a(stateManager.getState(ProgressState.class));
                return;
            case 2:
                HashMap<String, ActionRegistry.Action> toolStackCalls = ToolStackCalls.synchronyCalls;
                ToolContainer toolContainer = (ToolContainer) obj;
                if (!z) {
                    toolContainer.a(stateManager.getState(UiStateMenu.class));
                    return;
                }
                return;
            case 3:
                HashMap<String, ActionRegistry.Action> videoCalls = VideoCallRegistry.synchronyCalls;
                TrimSlider trimSlider = (TrimSlider) obj;
                // The two checks are independent, so one event set can both redraw and refresh the
                // slider. Each check posts its own main-thread task instead of changing the slider
                // directly.
                if (stateManager.hasState("VideoState.PRESENTATION_TIME")) {
                    ThreadUtils.runOnMainThread(new TrimSliderInvalidateTask(trimSlider));
                }
                // Either a changed video list or a changed start time triggers a refresher, not
                // just a redraw.
                if (stateManager.hasState("VideoCompositionSettings.VIDEO_LIST_CHANGED") || stateManager.hasState("VideoCompositionSettings.VIDEO_START_TIME")) {
                    ThreadUtils.runOnMainThread(new TrimSliderRefresher(trimSlider));
                    return;
                }
                return;
            case 4:
                HashMap<String, ActionRegistry.Action> acceptCalls = EventCallRegistry.synchronyCalls;
                AcceptButton acceptButton = (AcceptButton) obj;
                // A change to the source info updates the accept button's visibility, and any tool
                // enter or leave event queues a separate task for the button.
                if (stateManager.hasState("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(new AcceptButtonVisibilityTask(acceptButton, stateManager));
                }
                if (stateManager.hasState("UiStateMenu.ENTER_TOOL") || stateManager.hasState("UiStateMenu.LEAVE_TOOL") || stateManager.hasState("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    ThreadUtils.runOnMainThread(new AcceptButtonCallTask(stateManager, acceptButton));
                    return;
                }
                return;
            case 5:
                // Types 5, 6 and 7 forward their target to dispatchAction with the same code 30.
                // Each passes the toolInfo of a different registry, so only that registry's
                // metadata varies between them.
                stateManager.dispatchAction(30, (MenuToggleView) obj, EnterToolCallRegistry.toolInfo);
                return;
            case 6:
                stateManager.dispatchAction(30, (CancelButton) obj, CancelToolCallRegistry.toolInfo);
                return;
            case 7:
                stateManager.dispatchAction(30, (ToolPanelView) obj, ToolPanelCallRegistry.toolInfo);
                return;
            case 8:
                ((SpriteDurationToolPanel) obj).onMenuChanged(stateManager.getState(HistoryState.class));
                return;
            case 9:
                SpriteDurationToolPanel spriteDurationToolPanel = (SpriteDurationToolPanel) obj;
                if (!z) {
                    // When z is false, type 9 forwards the panel to dispatchAction with code 100
                    // and the sprite change handler.
                    stateManager.dispatchAction(100, spriteDurationToolPanel, SpriteDurationCalls.spriteChangeHandler);
                    return;
                }
                return;
            case 10:
                ((SpriteDurationToolPanel) obj).onPlayStateChanged();
                return;
            case 11:
                CustomEventTracker customEventTracker = (CustomEventTracker) obj;
                if (!z) {
                    // Type 11 reports the current UiStateMenu to the event tracker as a canceled
                    // tool.
                    customEventTracker.onToolCanceled(stateManager.getState(UiStateMenu.class));
                    return;
                }
                return;
            // Only defaultCall (type 12) is built with a value outside 0 to 11, so it is the
            // instance that reaches this branch.
            default:
                HashMap<String, ActionRegistry.Action> menuCalls = MenuEventRegistry.synchronyCalls;
                MenuToolbarView menuToolbarView = (MenuToolbarView) obj;
                if (!z) {
                    menuToolbarView.updateVisibility();
                    return;
                }
                return;
        }
    }
}
