/*
 * Routes editor state events to UI reactions through one Action class whose behavior is chosen by
 * an integer index. Each public constant is an instance built with a fixed index, and execute
 * switches on that index, casts obj to the activity, panel or view type that branch expects, and
 * calls into it, often handing over a state object read from stateManager. Some branches act only
 * when stateManager reports a named state flag, and a few pass the panel back to
 * stateManager.dispatchAction when z is false. The caller must pair each constant with an obj of
 * the type its branch casts to, or the cast throws ClassCastException.
 */
package ui.editor;

import android.view.View;

import java.util.HashMap;

import app.ui.binding.MenuCallRegistry;
import app.operation.MenuPanelHandler;
import app.operation.OptionPanelHandler;
import app.state.ActionRegistry;
import app.state.StateManager;
import editor.tasks.PanelVisibilityCallback;
import filter.FilterViewHolderCalls;
import app.editor4.EditorCallRegistry;

import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.panels.c1_2;
import ly.img.android.pesdk.ui.panels.c_2;
import ly.img.android.pesdk.ui.panels.d_2;
import ly.img.android.pesdk.ui.panels.f_2;
import ly.img.android.pesdk.ui.panels.h0_2;
import ly.img.android.pesdk.ui.panels.k;
import ly.img.android.pesdk.ui.panels.ObviLixEventRegistry;
import ly.img.android.pesdk.ui.panels.PanelChangeHandler;
import ly.img.android.pesdk.ui.panels.TextEventRegistry;
import ly.img.android.pesdk.ui.panels.TransformRefreshTask;
import ly.img.android.pesdk.ui.panels.FrameToolCalls;
import ly.img.android.pesdk.ui.panels.TransformToolRefreshTask;
import ly.img.android.pesdk.ui.panels.TransformToolCalls;
import ly.img.android.pesdk.ui.panels.VideoTrimCalls;
import ly.img.android.pesdk.ui.panels.BackgroundRemovalCalls;
import ly.img.android.pesdk.ui.panels.VideoEditCalls;
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Instances differ only in their index, so two instances built with the same number behave
 * identically.
 */
public final class EditorCall implements ActionRegistry.Action {
    /**
     * Constants are declared out of numeric order; the index, not the declaration position, picks
     * the switch branch. For example AUDIO_OVERLAY_MENU_RESET carries 7 and so runs case 7.
     */
    public static final EditorCall AUDIO_OVERLAY_MENU_RESET = new EditorCall(7);
    public static final EditorCall BRUSH_MENU = new EditorCall(8);
    public static final EditorCall BRUSH_RESET = new EditorCall(9);
    public static final EditorCall FRAME_REFRESH = new EditorCall(10);
    public static final EditorCall FRAME_RESET = new EditorCall(11);
    public static final EditorCall MENU_REFRESH = new EditorCall(12);
    public static final EditorCall MENU_VISIBILITY = new EditorCall(13);
    public static final EditorCall STICKER_REFRESH = new EditorCall(14);
    public static final EditorCall STICKER_STATE = new EditorCall(15);
    public static final EditorCall TEXT_DESIGN_VISIBILITY = new EditorCall(16);
    public static final EditorCall TEXT_DESIGN_END = new EditorCall(17);
    public static final EditorCall TEXT_DESIGN_RESET = new EditorCall(18);
    public static final EditorCall TEXT_OPTION_VISIBILITY = new EditorCall(19);
    public static final EditorCall TEXT_OPTIONS_MENU = new EditorCall(20);
    public static final EditorCall TRANSFORM_FLIP = new EditorCall(21);
    public static final EditorCall VIDEO_COMPOSITION_MENU = new EditorCall(22);
    public static final EditorCall VIDEO_COMPOSITION_VISIBILITY = new EditorCall(23);
    public static final EditorCall VIDEO_COMPOSITION_REFRESH = new EditorCall(24);
    public static final EditorCall VIDEO_TRIM_MENU = new EditorCall(25);
    public static final EditorCall VIDEO_TRIM_VISIBILITY = new EditorCall(26);
    public static final EditorCall VIDEO_TRIM_RESET = new EditorCall(27);
    /**
     * Index 0 is the branch that EditorCallTable hands out as its init call.
     */
    public static final EditorCall resumeView = new EditorCall(0);
    public static final EditorCall finishEditor = new EditorCall(1);
    public static final EditorCall SHOW_SETTINGS = new EditorCall(2);
    public static final EditorCall UPDATE_MENU_STACK = new EditorCall(3);
    public static final EditorCall adjustmentHistory = new EditorCall(4);
    public static final EditorCall audioGalleryResume = new EditorCall(5);
    public static final EditorCall audioOverlayMenu = new EditorCall(6);
    /**
     * Index 28 runs the ImageFilterViewHolder branch; index 29 has no case label of its own and is
     * served by default.
     */
    public static final EditorCall filterValueChange = new EditorCall(28);
    public static final EditorCall sliderInvalidate = new EditorCall(29);
    /**
     * Set once in the constructor; it is never range-checked, so any value other than 0 to 28 ends
     * up in the default branch.
     */
    public final int index;

    public EditorCall(int i) {
        this.index = i;
    }

    // Each case first reads the call table of the class it serves, then runs the call.
    @Override // app.state.ActionRegistry.Action
    public final void execute(StateManager stateManager, Object obj, boolean z) {
        // Only cases 13, 16 and 23 read z; every other branch ignores it.
        switch (this.index) {
            case 0:
                HashMap<String, ActionRegistry.Action> showStateCalls = EditorCallTable.synchronyCalls;
                View glView = (GlView) obj;
                // The redraw happens only when the RESUME flag is present in stateManager;
                // otherwise the branch does nothing.
                if (stateManager.hasState("EditorShowState.RESUME")) {
                    // post queues the invalidate on the view's UI-thread message loop instead of
                    // calling it directly, so this branch also works when execute runs off the UI
                    // thread.
                    glView.post(glView::invalidate);
                    return;
                }
                return;
            case 1:
                HashMap<String, ActionRegistry.Action> activityCalls = app.event.EditorCallTable.SYNCHRONOUS_CALLS;
                ((EditorActivity) obj).finish();
                return;
            case 2:
                HashMap<String, ActionRegistry.Action> activityCalls2 = app.event.EditorCallTable.SYNCHRONOUS_CALLS;
                ((EditorActivity) obj).applyScreenOrientation();
                return;
            case 3:
                HashMap<String, ActionRegistry.Action> menuCalls = MenuCallRegistry.synchronyCalls;
                UiState uiState = (UiState) obj;
                // Only a tool stack change rewrites stateId. Any other trigger leaves it as it was.
                if (stateManager.hasState("UiStateMenu.TOOL_STACK_CHANGED")) {
                    // The new id is taken from the current tool of the UiStateMenu state held by
                    // stateManager.
                    uiState.stateId = stateManager.getState(UiStateMenu.class).getCurrentTool().getId();
                    return;
                }
                return;
            case 4:
                HashMap<String, ActionRegistry.Action> adjustmentCalls = c_2.a;
                ((AdjustmentToolPanel) obj).updateItemsFromHistory(stateManager.getState(HistoryState.class));
                return;
            case 5:
                HashMap<String, ActionRegistry.Action> audioGalleryCalls = d_2.a;
                ((AudioGalleryToolPanel) obj).audioSourcePlayer.onAppResume();
                return;
            case 6:
                HashMap<String, ActionRegistry.Action> audioOverlayCalls = f_2.a;
                ((AudioOverlayOptionsToolPanel) obj).onMenuChanged(stateManager.getState(HistoryState.class));
                return;
            case 7:
                HashMap<String, ActionRegistry.Action> audioOverlayCalls2 = f_2.a;
                ((AudioOverlayOptionsToolPanel) obj).onMenuChanged(stateManager.getState(HistoryState.class));
                return;
            case 8:
                HashMap<String, ActionRegistry.Action> brushCalls = k.a;
                ((BrushToolPanel) obj).updateColorItems();
                return;
            case 9:
                HashMap<String, ActionRegistry.Action> brushCalls2 = k.a;
                ((BrushToolPanel) obj).updateTopLayerOption();
                return;
            case 10:
                OptionPanelHandler frameHandler = FrameToolCalls.defaultKey;
                ((FrameOptionToolPanel) obj).refresh();
                return;
            case 11:
                OptionPanelHandler frameHandler2 = FrameToolCalls.defaultKey;
                ((FrameOptionToolPanel) obj).updateLayerOptionStates();
                return;
            case 12:
                MenuPanelHandler menuHandler = BackgroundRemovalCalls.defaultKey;
                ((MenuToolPanel) obj).enableQuickOptions();
                return;
            case 13:
                MenuPanelHandler menuHandler2 = BackgroundRemovalCalls.defaultKey;
                MenuToolPanel menuToolPanel = (MenuToolPanel) obj;
                // A true z does nothing; only a false z forwards the panel with the fixed code 30
                // and BackgroundRemovalCalls.defaultKey.
                if (!z) {
                    stateManager.dispatchAction(30, menuToolPanel, BackgroundRemovalCalls.defaultKey);
                    return;
                }
                return;
            case 14:
                PanelVisibilityCallback stickerCallback = h0_2.a;
                ((StickerOptionToolPanel) obj).refreshSpriteOptions();
                return;
            case 15:
                PanelVisibilityCallback stickerCallback2 = h0_2.a;
                StickerOptionToolPanel stickerOptionToolPanel = (StickerOptionToolPanel) obj;
                // The undo and redo items are brought up to date from HistoryState before the seek
                // bar animation starts.
                stickerOptionToolPanel.updateUndoRedoItems(stateManager.getState(HistoryState.class));
                stickerOptionToolPanel.animateSeekBar();
                return;
            case 16:
                OptionPanelHandler obviLixHandler = ObviLixEventRegistry.defaultLayerKey;
                ObviLixOptionToolPanel obviLixOptionToolPanel = (ObviLixOptionToolPanel) obj;
                if (!z) {
                    // Same pattern as case 13, but the key passed is
                    // ObviLixEventRegistry.defaultShapeKey.
                    stateManager.dispatchAction(30, obviLixOptionToolPanel, ObviLixEventRegistry.defaultShapeKey);
                    return;
                }
                return;
            case 17:
                OptionPanelHandler obviLixHandler2 = ObviLixEventRegistry.defaultLayerKey;
                AbstractToolPanel obviLixOptionToolPanel2 = (ObviLixOptionToolPanel) obj;
                // A panel that is not attached neither saves its state nor opens the sub tool.
                if (obviLixOptionToolPanel2.isAttached()) {
                    // The end state is saved first, then the sub tool is opened through the
                    // panel's own state handler rather than through stateManager.
                    obviLixOptionToolPanel2.saveEndState();
                    obviLixOptionToolPanel2.getStateHandler().getStateModel(UiStateMenu.class).openSubTool("imgly_tool_text_design");
                    return;
                }
                return;
            case 18:
                OptionPanelHandler obviLixHandler3 = ObviLixEventRegistry.defaultLayerKey;
                ((ObviLixOptionToolPanel) obj).refreshQuickOptionStates();
                return;
            case 19:
                HashMap<String, ActionRegistry.Action> textCalls = TextEventRegistry.synchronyCalls;
                // Unlike cases 13, 16 and 23, this dispatch is unconditional: it runs with code 30
                // whatever z holds.
                stateManager.dispatchAction(30, (TextOptionToolPanel) obj, PanelChangeHandler.textChangeHandler);
                return;
            case 20:
                HashMap<String, ActionRegistry.Action> textCalls2 = TextEventRegistry.synchronyCalls;
                ((TextOptionToolPanel) obj).updateUndoRedoOptions(stateManager.getState(HistoryState.class));
                return;
            case 21:
                HashMap<String, ActionRegistry.Action> transformCalls = TransformToolCalls.synchronyCalls;
                TransformToolPanel transformToolPanel = (TransformToolPanel) obj;
                // The two flags are checked independently. If both HORIZONTAL_FLIP and ASPECT are
                // set, two tasks are queued for the main thread: the flip refresh first, then the
                // aspect refresh.
                if (stateManager.hasState("TransformSettings.HORIZONTAL_FLIP")) {
                    ThreadUtils.runOnMainThread(new TransformRefreshTask(transformToolPanel));
                }
                if (stateManager.hasState("TransformSettings.ASPECT")) {
                    ThreadUtils.runOnMainThread(new TransformToolRefreshTask(transformToolPanel));
                    return;
                }
                return;
            case 22:
                PanelChangeHandler panelChangeHandler = VideoTrimCalls.defaultKey;
                ((VideoCompositionToolPanel) obj).onMenuChanged(stateManager.getState(HistoryState.class));
                return;
            case 23:
                PanelChangeHandler panelChangeHandler2 = VideoTrimCalls.defaultKey;
                VideoCompositionToolPanel videoCompositionToolPanel = (VideoCompositionToolPanel) obj;
                if (!z) {
                    // Same gating on z as cases 13 and 16, but the dispatch uses code 100 and
                    // VideoTrimCalls.defaultKey.
                    stateManager.dispatchAction(100, videoCompositionToolPanel, VideoTrimCalls.defaultKey);
                    return;
                }
                return;
            case 24:
                PanelChangeHandler panelChangeHandler3 = VideoTrimCalls.defaultKey;
                ((VideoCompositionToolPanel) obj).updateTimeLabels();
                return;
            case 25:
                HashMap<String, ActionRegistry.Action> trimCalls = VideoEditCalls.synchronyCalls;
                ((VideoCompositionTrimToolPanel) obj).updateTimeLabels();
                return;
            case 26:
                HashMap<String, ActionRegistry.Action> trimCalls2 = VideoEditCalls.synchronyCalls;
                ((VideoCompositionTrimToolPanel) obj).onMenuChanged(stateManager.getState(HistoryState.class));
                return;
            case 27:
                HashMap<String, ActionRegistry.Action> videoTrimCalls = c1_2.a;
                ((VideoTrimToolPanel) obj).updateTimeLabels();
                return;
            case 28:
                HashMap<String, ActionRegistry.Action> filterCalls = FilterViewHolderCalls.synchronyCalls;
                ((ImageFilterViewHolder) obj).onValueChanged(stateManager.getState(FilterSettings.class));
                return;
            default:
                // Reached by index 29 and by any index without a case. postInvalidate may be
                // called from any thread, since Android schedules the redraw on the UI thread.
                HashMap<String, ActionRegistry.Action> sliderCalls = EditorCallRegistry.synchronyCalls;
                ((AudioPlayWindowSliderView) obj).postInvalidate();
                return;
        }
    }
}
