/*
 * Routes one state event to the right piece of editor UI, with the target picked by an integer
 * kind fixed at construction. Thirty static instances, kinds 0 to 29, are each bound to one kind
 * of target: the editor activity, the menu state, a tool panel, a view holder or the root view.
 * execute casts obj to the type its kind expects, then acts in one of three ways. It calls a
 * refresh method on the target directly, posts a task through ThreadUtils.runOnMainThread when
 * stateManager.hasState reports a given event name, or passes the work on through
 * stateManager.dispatchAction.
 */
package app.event;

import android.animation.Animator;
import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.HashMap;

import app.editor4.ConfirmDialogView;
import app.editor4.ErrorCallback;
import app.editor4.ProgressEventCalls;
import app.license.SettingsMode;
import app.list.FilteredList;
import app.operation.MenuPanelHandler;
import app.operation.OptionPanelHandler;
import app.settings.StateHandler;
import app.state.ActionRegistry.Action;
import app.state.StateManager;
import app.ui.binding.MenuLayerRefreshTask;
import app.ui.binding.MenuRefreshTask;
import app.ui.binding.UiCallRegistry;
import filter.FrameFilter;
import app.viewholder.ColorViewHolderCalls;
import app.viewholder.OverlayIntensityTask;
import app.viewholder.OverlayViewHolderCalls;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel;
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
import ly.img.android.pesdk.ui.panels.VideoTrimRefreshTask;
import ly.img.android.pesdk.ui.panels.AdjustmentHistoryTask;
import ly.img.android.pesdk.ui.panels.VideoTrimUpdateTask;
import ly.img.android.pesdk.ui.panels.AdjustmentUpdateTask;
import ly.img.android.pesdk.ui.panels.c1_2;
import ly.img.android.pesdk.ui.panels.c_2;
import ly.img.android.pesdk.ui.panels.f_2;
import ly.img.android.pesdk.ui.panels.h0_2;
import ly.img.android.pesdk.ui.panels.k;
import ly.img.android.pesdk.ui.panels.ObviLixEventRegistry;
import ly.img.android.pesdk.ui.panels.ColorPipetteTask;
import ly.img.android.pesdk.ui.panels.PanelChangeHandler;
import ly.img.android.pesdk.ui.panels.ColorPipetteEventRegistry;
import ly.img.android.pesdk.ui.panels.TextOptionHistoryTask;
import ly.img.android.pesdk.ui.panels.TextOptionLayoutTask;
import ly.img.android.pesdk.ui.panels.TextOptionDelayedTask;
import ly.img.android.pesdk.ui.panels.TextEventRegistry;
import ly.img.android.pesdk.ui.panels.FrameToolCalls;
import ly.img.android.pesdk.ui.panels.TransformToolCalls;
import ly.img.android.pesdk.ui.panels.TransformAspectCalls;
import ly.img.android.pesdk.ui.panels.VideoTrimCalls;
import ly.img.android.pesdk.ui.panels.BackgroundRemovalCalls;
import ly.img.android.pesdk.ui.panels.VideoEditCalls;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.utils.ThreadUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import editor.tasks.PanelVisibilityCallback;

public final class ActionDispatcher implements Action
{

    /**
     * kind picks the switch branch in execute for the life of the instance; 0 to 28 have their own
     * branches, and 29 or any other number reaches the default branch.
     */
    public ActionDispatcher(int i)
    {
        kind = i;
    }

    @Override
    public void execute(StateManager stateManager, Object obj, boolean flag)
    {
        // Each branch casts obj to its own target type, so passing an object of another type for
        // this kind fails with a ClassCastException at the cast.
        switch (kind){

        case 0:
        {
            final HashMap actionCalls = EditorCallTable.SYNCHRONOUS_CALLS;
            final EditorActivity activity = (EditorActivity)obj;
            final StateHandler stateHandler = activity.getStateHandler();
            boolean flag1;
            boolean flag2;
            // In single-tool-use mode the undo check below gets 1, otherwise 0, so that mode
            // changes the argument passed to HistoryState.canUndo.
            if (((UiConfigMainMenu) stateHandler.get(Reflection.getOrCreateKotlinClass(UiConfigMainMenu.class))).isSingleToolUse())
            {
                flag1 = true;
            } else
            {
                flag1 = false;
            }
            // A confirmation dialog is needed only when LoadState.sourceState is not 2 and HistoryState.canUndo
            // returns true. Otherwise cancelEditing runs directly without asking.
            if (stateHandler.getStateModel(LoadState.class).sourceState != 2 && stateHandler.getStateModel(HistoryState.class).canUndo(flag1 ? 1 : 0))
            {
                flag2 = true;
            } else
            {
                flag2 = false;
            }
            if (flag2)
            {
                final ConfirmDialogView confirm = new ConfirmDialogView(activity);
                // The close action is wrapped in an ErrorCallback and attached to the dialog, so
                // closing runs from the dialog's callback later rather than here; show returns at
                // once.
                RefreshMenuAction closeAction = new RefreshMenuAction(activity);
                confirm.callback = new ErrorCallback(closeAction);
                final View view = activity.rootView;
                if (view != null) {
                    // The alert text depends on the editor type: VESDK mode shows the video-editor
                    // alert, and every other mode shows the image-editor alert.
                    confirm.show(view, null, activity.getString(activity.getEditorType() == SettingsMode.VESDK ? R.string.pesdk_editor_text_closeVideoEditorAlert : R.string.pesdk_editor_text_closeImageEditorAlert), null, null);
                    return;
                }
                // A null rootView raises Kotlin's uninitialized-property exception, so the throw
                // null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            } else
            {
                activity.cancelEditing();
                return;
            }
        }

        case 1:
        {
            final HashMap actionCalls = UiCallRegistry.synchronyCalls;
            final UiStateMenu menu = (UiStateMenu)obj;
            // The two event checks are independent, so one call can post both tasks, the menu
            // refresh first and then the layer refresh with the state manager.
            if (stateManager.hasState("LoadSettings.SOURCE"))
            {
                ThreadUtils.runOnMainThread(new MenuRefreshTask(menu));
            }
            if (stateManager.hasState("LayerListSettings.SELECTED_LAYER"))
            {
                ThreadUtils.runOnMainThread(new MenuLayerRefreshTask(menu, stateManager));
                return;
            }
            break;
        }

        case 2:
        {
            final HashMap actionCalls2 = c_2.a;
            final AdjustmentToolPanel panel = (AdjustmentToolPanel)obj;
            // Any of the three history events posts a single history task, and a colour-adjustment
            // revert posts an update task as well, in that order.
            if (stateManager.hasState("HistoryState.UNDO") || stateManager.hasState("HistoryState.REDO") || stateManager.hasState("HistoryState.HISTORY_CREATED"))
            {
                ThreadUtils.runOnMainThread(new AdjustmentHistoryTask(panel, stateManager));
            }
            if (stateManager.hasState("ColorAdjustmentSettings.STATE_REVERTED"))
            {
                ThreadUtils.runOnMainThread(new AdjustmentUpdateTask(panel));
                return;
            }
            break;
        }

        case 3:
        {
            final HashMap actionCalls3 = f_2.a;
            final AudioOverlayOptionsToolPanel panel = (AudioOverlayOptionsToolPanel)obj;
            // The panel's visibility follows UiStateMenu only when flag is false; with flag true
            // this kind does nothing.
            if (!flag)
            {
                panel.updatePanelVisibility(stateManager.getState(UiStateMenu.class));
                return;
            }
            break;
        }

        case 4:
        {
            final HashMap actionCalls4 = f_2.a;
            final AudioOverlayOptionsToolPanel panel = (AudioOverlayOptionsToolPanel)obj;
            // Same behaviour as kind 3: visibility is refreshed from UiStateMenu only when flag is
            // false.
            if (!flag)
            {
                panel.updatePanelVisibility(stateManager.getState(UiStateMenu.class));
                return;
            }
            break;
        }

        case 5:
        {
            final HashMap actionCalls5 = k.a;
            final BrushToolPanel panel = (BrushToolPanel)obj;
            // Runs on every event, with no event-name check, refreshing the brush quick options
            // from the current HistoryState.
            panel.updateQuickOptionStates(stateManager.getState(HistoryState.class));
            return;
        }

        case 6:
        {
            final HashMap actionCalls6 = ColorPipetteEventRegistry.synchronyCalls;
            final ColorOptionToolPanel panel = (ColorOptionToolPanel)obj;
            if (stateManager.hasState("ColorPipetteState.COLOR"))
            {
                // A pipette colour event posts the colour update to the main thread; other events
                // leave the panel untouched.
                ThreadUtils.runOnMainThread(new ColorPipetteTask(panel));
                return;
            }
            break;
        }

        case 7:
        {
            final OptionPanelHandler frameToolCalls = FrameToolCalls.defaultKey;
            final FrameOptionToolPanel panel = (FrameOptionToolPanel)obj;
            // Option states are refreshed from HistoryState before the seek slider animates, so
            // the animation starts from the updated state.
            panel.updateOptionStates(stateManager.getState(HistoryState.class));
            panel.animateSeekSlider();
            return;
        }

        case 8:
        {
            final HashMap actionCalls7 = TransformAspectCalls.synchronyCalls;
            final FrameToolPanel panel = (FrameToolPanel)obj;
            final TransformSettings settings = stateManager.getState(TransformSettings.class);
            // The value is stored before the predicate is replaced and the list synced, so a
            // predicate that reads panel.transform sees the new value.
            panel.transform = settings.getAspectConfig();
            final FilteredList frameList = panel.frameList;
            frameList.predicate = new FrameFilter(panel);
            // The source list is re-filtered under the new predicate, so the frames shown follow
            // the current aspect config.
            frameList.syncWithSource();
            return;
        }

        case 9:
        {
            final MenuPanelHandler menuToolCalls = BackgroundRemovalCalls.defaultKey;
            final MenuToolPanel panel = (MenuToolPanel)obj;
            // Kinds 9 and 10 behave the same: the quick options are refreshed on every call.
            panel.updateQuickOptionStates();
            return;
        }

        case 10:
        {
            final MenuPanelHandler menuToolCalls2 = BackgroundRemovalCalls.defaultKey;
            final MenuToolPanel panel = (MenuToolPanel)obj;
            panel.updateQuickOptionStates();
            return;
        }

        case 11:
        {
            final PanelVisibilityCallback stickerOptionCalls = h0_2.a;
            final StickerOptionToolPanel panel = (StickerOptionToolPanel)obj;
            panel.refreshOptionEntity();
            return;
        }

        case 12:
        {
            final PanelVisibilityCallback stickerOptionCalls2 = h0_2.a;
            final StickerOptionToolPanel panel = (StickerOptionToolPanel)obj;
            // Nothing is changed here; action code 30 is dispatched again through the state
            // manager with this panel and the sticker registry object.
            stateManager.dispatchAction(30, panel, h0_2.a);
            return;
        }

        case 13:
        {
            final PanelVisibilityCallback stickerOptionCalls3 = h0_2.a;
            final StickerOptionToolPanel panel = (StickerOptionToolPanel)obj;
            // Undo and redo items follow the current HistoryState.
            panel.updateUndoRedoItems(stateManager.getState(HistoryState.class));
            return;
        }

        case 14:
        {
            final PanelVisibilityCallback stickerOptionCalls4 = h0_2.a;
            final StickerOptionToolPanel panel = (StickerOptionToolPanel)obj;
            // The panel is refreshed before the seek bar animates.
            panel.refresh();
            panel.animateSeekBar();
            return;
        }

        case 15:
        {
            final OptionPanelHandler obviLixCalls = ObviLixEventRegistry.defaultLayerKey;
            final ObviLixOptionToolPanel panel = (ObviLixOptionToolPanel)obj;
            // Same re-dispatch of action code 30 as kind 12, with the layer-key handler of this
            // panel's registry.
            stateManager.dispatchAction(30, panel, ObviLixEventRegistry.defaultLayerKey);
            return;
        }

        case 16:
        {
            final OptionPanelHandler obviLixCalls2 = ObviLixEventRegistry.defaultLayerKey;
            final ObviLixOptionToolPanel panel = (ObviLixOptionToolPanel)obj;
            panel.updateQuickOptionStates(stateManager.getState(HistoryState.class));
            return;
        }

        case 17:
        {
            final HashMap actionCalls8 = TextEventRegistry.synchronyCalls;
            final TextOptionToolPanel panel = (TextOptionToolPanel)obj;
            // Five independent checks run in a fixed order. A layer touch end re-dispatches code
            // 30 at once, and a config change refreshes values in this call. History, layer-list
            // and tool-stack events each post their own main-thread task, so up to three tasks can
            // be queued, in that order.
            if (stateManager.hasState("EditorShowState.LAYER_TOUCH_END"))
            {
                stateManager.dispatchAction(30, panel, PanelChangeHandler.textChangeHandler);
            }
            if (stateManager.hasState("TextLayerSettings.CONFIG"))
            {
                panel.refreshOptionValues();
            }
            if (stateManager.hasState("HistoryState.UNDO") || stateManager.hasState("HistoryState.REDO") || stateManager.hasState("HistoryState.HISTORY_CREATED"))
            {
                ThreadUtils.runOnMainThread(new TextOptionHistoryTask(panel, stateManager));
            }
            if (stateManager.hasState("LayerListSettings.LAYER_LIST") || stateManager.hasState("LayerListSettings.SELECTED_LAYER"))
            {
                ThreadUtils.runOnMainThread(new TextOptionLayoutTask(panel));
            }
            if (stateManager.hasState("UiStateMenu.TOOL_STACK_CHANGED"))
            {
                ThreadUtils.runOnMainThread(new TextOptionDelayedTask(stateManager, panel));
                return;
            }
            break;
        }

        case 18:
        {
            final HashMap actionCalls9 = TextEventRegistry.synchronyCalls;
            final TextOptionToolPanel panel = (TextOptionToolPanel)obj;
            // Undo and redo options follow the current HistoryState, with no event-name check.
            panel.updateUndoRedoOptions(stateManager.getState(HistoryState.class));
            return;
        }

        case 19:
        {
            final HashMap calls = TransformToolCalls.synchronyCalls;
            final TransformToolPanel panel = (TransformToolPanel)obj;
            // Scrolls the aspect list to the selected entry on every call.
            panel.scrollToSelectedAspect();
            return;
        }

        case 20:
        {
            final PanelChangeHandler videoCompositionCalls = VideoTrimCalls.defaultKey;
            final VideoCompositionToolPanel panel = (VideoCompositionToolPanel)obj;
            // Acts only when flag is false; with flag true the branch breaks and nothing is
            // animated.
            if (!flag)
            {
                final UiStateMenu menu = stateManager.getState(UiStateMenu.class);
                Intrinsics.checkNotNullParameter(menu, "menu");
                // A running animator is cancelled first, so a new show or exit animation never
                // competes with the last one on the same toolView.
                final Animator previousAnimator = panel.exitAnimator;
                if (previousAnimator != null) {
                    previousAnimator.cancel();
                }
                Animator animator;
                // Being the current panel gets a show animation, any other panel an exit
                // animation; either one is stored in exitAnimator so the next call can cancel it.
                if (Intrinsics.areEqual(menu.getCurrentPanel(), panel)) {
                    final AbstractToolPanel.a_2 toolView = panel.toolView;
                    Intrinsics.checkNotNullExpressionValue(toolView, "toolView");
                    animator = panel.createShowAnimator(toolView);
                }
                else {
                    final AbstractToolPanel.a_2 toolView2 = panel.toolView;
                    Intrinsics.checkNotNullExpressionValue(toolView2, "toolView");
                    animator = panel.createExitAnimator(toolView2);
                }
                panel.exitAnimator = animator;
                animator.start();
                return;
            }
            break;
        }

        case 21:
        {
            final PanelChangeHandler videoCompositionCalls2 = VideoTrimCalls.defaultKey;
            final VideoCompositionToolPanel panel = (VideoCompositionToolPanel)obj;
            if (!flag)
            {
                // When flag is false, action code 100 is dispatched again with this panel and the
                // video-trim handler; with flag true nothing happens.
                stateManager.dispatchAction(100, panel, VideoTrimCalls.defaultKey);
                return;
            }
            break;
        }

        case 22:
        {
            final PanelChangeHandler videoCompositionCalls3 = VideoTrimCalls.defaultKey;
            final VideoCompositionToolPanel panel = (VideoCompositionToolPanel)obj;
            // Kinds 22 and 23 both pass the current HistoryState to the panel's onMenuChanged,
            // each for its own panel type.
            panel.onMenuChanged(stateManager.getState(HistoryState.class));
            return;
        }

        case 23:
        {
            final HashMap actionCalls10 = VideoEditCalls.synchronyCalls;
            final VideoCompositionTrimToolPanel panel = (VideoCompositionTrimToolPanel)obj;
            panel.onMenuChanged(stateManager.getState(HistoryState.class));
            return;
        }

        case 24:
        {
            final HashMap actionCalls11 = VideoEditCalls.synchronyCalls;
            final VideoCompositionTrimToolPanel panel = (VideoCompositionTrimToolPanel)obj;
            // Time labels are refreshed on every call; kind 25 does the same for the plain trim
            // panel.
            panel.updateTimeLabels();
            return;
        }

        case 25:
        {
            final HashMap actionCalls12 = c1_2.a;
            final VideoTrimToolPanel panel = (VideoTrimToolPanel)obj;
            panel.updateTimeLabels();
            return;
        }

        case 26:
        {
            final HashMap actionCalls13 = c1_2.a;
            final VideoTrimToolPanel panel = (VideoTrimToolPanel)obj;
            // A start or stop event posts a refresh, and a playback-time or trim-bound event posts
            // an update; one call can post both, refresh first.
            if (stateManager.hasState("VideoState.VIDEO_START") || stateManager.hasState("VideoState.VIDEO_STOP"))
            {
                ThreadUtils.runOnMainThread(new VideoTrimRefreshTask(panel));
            }
            if (stateManager.hasState("VideoState.PRESENTATION_TIME") || stateManager.hasState("TrimSettings.START_TIME") || stateManager.hasState("TrimSettings.END_TIME"))
            {
                ThreadUtils.runOnMainThread(new VideoTrimUpdateTask(panel));
                return;
            }
            break;
        }

        case 27:
        {
            final HashMap calls2 = ColorViewHolderCalls.synchronyCalls;
            final ColorViewHolder holder = (ColorViewHolder)obj;
            // The colour view holder redraws from its value on every call.
            holder.onColorValueChanged();
            return;
        }

        case 28:
        {
            final HashMap actionCalls14 = OverlayViewHolderCalls.synchronyCalls;
            final OverlayViewHolder holder = (OverlayViewHolder)obj;
            if (stateManager.hasState("OverlaySettings.INTENSITY"))
            {
                // Only an intensity event posts the overlay update with the state manager; other
                // events are ignored.
                ThreadUtils.runOnMainThread(new OverlayIntensityTask(holder, stateManager));
                return;
            }
            break;
        }

        default:
        {
            final HashMap actionCalls15 = ProgressEventCalls.synchronyCalls;
            final EditorRootView rootView = (EditorRootView)obj;
            // Kind 29, and any kind with no branch of its own, treats obj as the EditorRootView
            // and applies the current ProgressState.
            rootView.applyProgressState(stateManager.getState(ProgressState.class));
            return;
        }
        }
    }

    /**
     * Each constant fixes one kind, so these thirty fields are the only mapping from a handler
     * name to its switch branch; renumbering a constant moves it to another branch.
     */
    public final static ActionDispatcher editorCloseHandler = new ActionDispatcher(0);
    public final static ActionDispatcher menuStateHandler = new ActionDispatcher(1);
    public final static ActionDispatcher adjustmentPanelHandler = new ActionDispatcher(2);
    public final static ActionDispatcher audioOverlayOptionsHandler = new ActionDispatcher(3);
    public final static ActionDispatcher audioOverlayToolHandler = new ActionDispatcher(4);
    public final static ActionDispatcher brushPanelHandler = new ActionDispatcher(5);
    public final static ActionDispatcher colorOptionHandler = new ActionDispatcher(6);
    public final static ActionDispatcher frameOptionHandler = new ActionDispatcher(7);
    public final static ActionDispatcher frameToolHandler = new ActionDispatcher(8);
    public final static ActionDispatcher menuToolHandler = new ActionDispatcher(9);
    public final static ActionDispatcher menuToolBackHandler = new ActionDispatcher(10);
    public final static ActionDispatcher stickerOptionShowHandler = new ActionDispatcher(11);
    public final static ActionDispatcher stickerOptionResultHandler = new ActionDispatcher(12);
    public final static ActionDispatcher stickerOptionHistoryHandler = new ActionDispatcher(13);
    public final static ActionDispatcher stickerOptionRefreshHandler = new ActionDispatcher(14);
    public final static ActionDispatcher obviLixResultHandler = new ActionDispatcher(15);
    public final static ActionDispatcher obviLixHistoryHandler = new ActionDispatcher(16);
    public final static ActionDispatcher textOptionHandler = new ActionDispatcher(17);
    public final static ActionDispatcher textOptionHistoryHandler = new ActionDispatcher(18);
    public final static ActionDispatcher transformPanelHandler = new ActionDispatcher(19);
    public final static ActionDispatcher videoCompositionShowHandler = new ActionDispatcher(20);
    public final static ActionDispatcher videoCompositionResultHandler = new ActionDispatcher(21);
    public final static ActionDispatcher videoCompositionHistoryHandler = new ActionDispatcher(22);
    public final static ActionDispatcher videoCompositionTrimHistoryHandler = new ActionDispatcher(23);
    public final static ActionDispatcher videoCompositionTrimHandler = new ActionDispatcher(24);
    public final static ActionDispatcher videoTrimHandler = new ActionDispatcher(25);
    public final static ActionDispatcher videoTrimStateHandler = new ActionDispatcher(26);
    public final static ActionDispatcher colorViewHolderHandler = new ActionDispatcher(27);
    public final static ActionDispatcher overlayViewHolderHandler = new ActionDispatcher(28);
    public final static ActionDispatcher rootViewHandler = new ActionDispatcher(29);
    /**
     * Read by execute on every call; being final, an instance never changes branch.
     */
    public final int kind;

}
