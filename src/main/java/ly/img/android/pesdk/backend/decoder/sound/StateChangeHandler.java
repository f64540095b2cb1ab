/*
 * StateChangeHandler is an ActionRegistry.Action whose behaviour is fixed entirely by one integer,
 * index. The static block builds thirty shared instances, indices 0 to 29, and stores each in one
 * of the public fields. On execute, the handler switches on index, casts obj to the one type its
 * case expects, and then takes one of three forms. It acts at once, checks StateManager.hasState
 * for specific keys before acting, or hands the work on, either to the main thread through
 * ThreadUtils.runOnMainThread or back into the StateManager through dispatchAction. Only case 0
 * uses the flag argument.
 */
package ly.img.android.pesdk.backend.decoder.sound;

import java.util.HashMap;

import layer.ShowStateSyncCalls;
import layer.TransformLayer;
import layer.TransformOverlay;
import layer.TransformationRunnable;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.rox.RoxAdjustOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxCropMaskOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxSharpnessOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.utils.ThreadUtils;

import app.operation.BackgroundRemovalCalls;
import app.operation.ColorAdjustmentPreviewCalls;
import app.operation.ColorAdjustmentSharpnessCalls;
import app.operation.ExportProgressCalls;
import app.operation.FocusCalls;
import app.operation.LayerListCalls;
import app.operation.VideoCallRegistry;
import app.operation.WatermarkCallRegistry;

import editor.preview.EditorCallTable;
import editor.preview.GlPreviewView;

import app.layer.render.AspectCallRegistry;
import app.layer.render.EditorCallRegistry;
import app.layer.render.FlipMainCallRegistry;
import app.layer.render.FocusOverlay;
import app.layer.render.FrameOverlay;
import app.layer.render.OverlayCallRegistry;
import app.layer.render.OverlayRenderer;
import app.layer.render.PostInvalidateUiTask;
import app.layer.render.RefreshUiTask;
import app.layer.render.TextSpriteRenderer;
import app.layer.render.TransformCallRegistry;
import app.layer.render.UiHandlers;

import app.state.ActionRegistry;
import app.state.StateManager;

import editor.tasks.ImageRectCallRegistry;
import editor.tasks.PanelVisibilityCallback;
import editor.tasks.SourceLoadCallRegistry;
import editor.tasks.StateCallRegistry;
import editor.tasks.SyncTransformTask;
import editor.tasks.TrimCallRegistry;
import editor.tasks.WeatherCallRegistry;

/**
 * Dispatches state change events to the handler selected by {@code index}. Most cases first read the
 * registry of the handler's class so that class is initialized.
 */
public final class StateChangeHandler implements ActionRegistry.Action {

    public static final StateChangeHandler adjustDirty;

    public static final StateChangeHandler audioPlayerEvents;

    /**
     * Index 26: copies the layer list background colour into a GlPreviewView and re-renders it.
     */
    public static final StateChangeHandler backgroundColor;

    public static final StateChangeHandler backgroundRemoveDirty;

    public static final StateChangeHandler cropAspectRotation;

    public static final StateChangeHandler cropMaskDirty;

    public static final StateChangeHandler cropStateChange;

    /**
     * Index 28: calls openNextMenuItem on the EditorActivity; nothing here shows anything.
     */
    public static final StateChangeHandler editorActivityShow;

    /**
     * Index 29: reaches the default case, which finishes the EditorActivity.
     */
    public static final StateChangeHandler editorActivityUpdate;

    public static final StateChangeHandler focusDirty;

    public static final StateChangeHandler layerCombineDirty;

    public static final StateChangeHandler layerCombineFlags;

    public static final StateChangeHandler layerListSize;

    /**
     * Index 3: invalidates an OverlayRenderer on every event, without checking any key.
     */
    public static final StateChangeHandler overlayListener;

    public static final StateChangeHandler overlayRender;

    /**
     * Index 1: makes a FocusOverlay visible with animation; no size value is read.
     */
    public static final StateChangeHandler resizeListener;

    public static final StateChangeHandler sharpnessDirty;

    /**
     * Index 10: the full EditorShowState sync, which covers rotation, flip, size, source and
     * revert.
     */
    public static final StateChangeHandler showStateRevert;

    /**
     * Index 9: the same dispatch that index 10 makes on revert, but with no key check.
     */
    public static final StateChangeHandler showStateSave;

    public static final StateChangeHandler smartSticker;

    public static final StateChangeHandler transformChange;

    /**
     * Index 2: reloads a FrameOverlay frame; no transformation value is read.
     */
    public static final StateChangeHandler transformListener;

    public static final StateChangeHandler videoComposition;

    public static final StateChangeHandler videoCompositionDirty;

    public static final StateChangeHandler videoCompositionFlags;

    public static final StateChangeHandler videoState;

    /**
     * Index 25: identical in behaviour to viewInvalidateAgain (index 27).
     */
    public static final StateChangeHandler viewInvalidate;

    public static final StateChangeHandler viewInvalidateAgain;

    public static final StateChangeHandler watermarkDirty;

    public static final StateChangeHandler worldTransformChange;
    /**
     * Selects the switch case in execute and never changes after construction; values 0 to 28 have
     * their own case, and every other value runs the default case.
     */
    public final int index;

    /**
     * Each case casts obj to one fixed type, so a handler must only be registered for objects of
     * that type, or the cast throws ClassCastException. Cases that test changed.hasState do
     * nothing when none of their keys changed.
     */
    @Override
    public final void execute(StateManager changed, Object obj, boolean flag) {
        // Every case returns, so no case falls through into the next. The local registered
        // variables are never read after assignment.
        switch (index) {
            case 0:
                // This case passes all three arguments on unchanged, and it is the only one that
                // reads no registry.
                $AudioSourcePlayer_EventAccessor.dispatchAppStop(changed, obj, flag);
                return;
            case 1: {
                // The changed argument is ignored here, so any event routed to this handler shows
                // the overlay.
                HashMap<String, ActionRegistry.Action> registered = UiHandlers.synchronyCalls;
                ((FocusOverlay) obj).setVisibleAnimated(true);
                return;
            }
            case 2: {
                HashMap<String, ActionRegistry.Action> registered = EditorCallRegistry.synchronyCalls;
                ((FrameOverlay) obj).reloadFrameIfSetup();
                return;
            }
            case 3: {
                // Unlike case 4, this case invalidates no matter which keys changed.
                HashMap<String, ActionRegistry.Action> registered = OverlayCallRegistry.synchronyCalls;
                ((OverlayRenderer) obj).invalidateOverlay();
                return;
            }
            case 4: {
                HashMap<String, ActionRegistry.Action> registered = OverlayCallRegistry.synchronyCalls;
                OverlayRenderer renderer = (OverlayRenderer) obj;
                // The two checks are independent, so one event can both render and invalidate the
                // overlay, with render running first.
                if (changed.hasState("OverlaySettings.INTENSITY") || changed.hasState("OverlaySettings.BLEND_MODE")) {
                    // Example: an event that carries both INTENSITY and BACKDROP calls render()
                    // and then invalidateOverlay().
                    renderer.render();
                }
                if (changed.hasState("OverlaySettings.STATE_REVERTED") || changed.hasState("OverlaySettings.BACKDROP")
                        || changed.hasState("EditorSaveState.EXPORT_DONE")) {
                    renderer.invalidateOverlay();
                }
                return;
            }
            case 5: {
                HashMap<String, ActionRegistry.Action> registered = TransformCallRegistry.synchronyCalls;
                // The runnable is given the StateManager itself rather than an EditorShowState
                // read here, and it runs on the main thread instead of the calling thread.
                TransformOverlay owner = (TransformOverlay) obj;
                if (changed.hasState("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new TransformationRunnable(owner, changed));
                }
                return;
            }
            case 6: {
                HashMap<String, ActionRegistry.Action> registered = FlipMainCallRegistry.synchronyCalls;
                ((TextSpriteRenderer) obj).onWorldTransformationChanged(changed.getState(EditorShowState.class));
                return;
            }
            case 7: {
                HashMap<String, ActionRegistry.Action> registered = AspectCallRegistry.synchronyCalls;
                // The three checks are independent, and only the transformation update runs on the
                // calling thread. Example: an event with ASPECT and ROTATION posts RefreshUiTask
                // and then PostInvalidateUiTask to the main thread.
                TransformOverlay layer = (TransformOverlay) obj;
                if (changed.hasState("EditorShowState.TRANSFORMATION")) {
                    layer.updateTransformation(changed.getState(EditorShowState.class));
                }
                if (changed.hasState("TransformSettings.ASPECT")) {
                    ThreadUtils.runOnMainThread(new RefreshUiTask(layer));
                }
                if (changed.hasState("TransformSettings.ROTATION")) {
                    ThreadUtils.runOnMainThread(new PostInvalidateUiTask(layer));
                }
                return;
            }
            case 8: {
                HashMap<String, ActionRegistry.Action> registered = ShowStateSyncCalls.synchronyCalls;
                // This is the first step of case 7 for a TransformLayer, without the aspect and
                // rotation UI tasks.
                TransformLayer layer = (TransformLayer) obj;
                if (changed.hasState("EditorShowState.TRANSFORMATION")) {
                    layer.updateTransformation(changed.getState(EditorShowState.class));
                }
                return;
            }
            case 9: {
                HashMap<String, ActionRegistry.Action> registered = StateCallRegistry.synchronyCalls;
                // Makes the same dispatchAction call as case 10 does on STATE_REVERTED, here on
                // every event.
                changed.dispatchAction(30, (EditorShowState) obj, PanelVisibilityCallback.mainThreadAction);
                return;
            }
            case 10: {
                HashMap<String, ActionRegistry.Action> registered = StateCallRegistry.synchronyCalls;
                // Steps run in this order: the rotation or flip sync is posted to the main thread,
                // the size update runs synchronously, and then the revert dispatch runs. Example:
                // CHANGE_SIZE plus STATE_REVERTED calls updateFromLoadState and then
                // dispatchAction(30, ...).
                EditorShowState state = (EditorShowState) obj;
                if (changed.hasState("TransformSettings.ROTATION") || changed.hasState("TransformSettings.HORIZONTAL_FLIP")) {
                    ThreadUtils.runOnMainThread(new SyncTransformTask(state, changed));
                }
                if (changed.hasState("EditorShowState.CHANGE_SIZE") || changed.hasState("LoadState.SOURCE_INFO")) {
                    state.updateFromLoadState(changed.getState(LoadState.class));
                }
                if (changed.hasState("TransformSettings.STATE_REVERTED")) {
                    changed.dispatchAction(30, state, PanelVisibilityCallback.mainThreadAction);
                }
                return;
            }
            case 11: {
                HashMap<String, ActionRegistry.Action> registered = ImageRectCallRegistry.synchronyCalls;
                ((LayerListSettings) obj).updateLayerRects(changed.getState(EditorShowState.class));
                return;
            }
            case 12: {
                HashMap<String, ActionRegistry.Action> registered = WeatherCallRegistry.synchronyCalls;
                ((SmartStickerConfig) obj).reload();
                return;
            }
            case 13: {
                HashMap<String, ActionRegistry.Action> registered = SourceLoadCallRegistry.synchronyCalls;
                ((VideoCompositionSettings) obj).updateSource();
                return;
            }
            case 14: {
                HashMap<String, ActionRegistry.Action> registered = TrimCallRegistry.synchronyCalls;
                ((VideoState) obj).resetTimelineRange();
                return;
            }
            case 15: {
                HashMap<String, ActionRegistry.Action> registered = ColorAdjustmentPreviewCalls.synchronyCalls;
                RoxAdjustOperation operation = (RoxAdjustOperation) obj;
                if (changed.hasState("ColorAdjustmentSettings.PREVIEW_DIRTY")) {
                    // Of the ColorAdjustmentSettings changes, only PREVIEW_DIRTY invalidates the
                    // operation; any other key reaching this handler is ignored.
                    operation.flagAsDirty();
                }
                return;
            }
            case 16: {
                HashMap<String, ActionRegistry.Action> registered = BackgroundRemovalCalls.synchronyCalls;
                ((RoxBackgroundRemoveOperation) obj).flagAsDirty();
                return;
            }
            case 17: {
                HashMap<String, ActionRegistry.Action> registered = ExportProgressCalls.synchronyCalls;
                ((RoxCropMaskOperation) obj).flagAsDirty();
                return;
            }
            case 18: {
                HashMap<String, ActionRegistry.Action> registered = FocusCalls.synchronyCalls;
                ((RoxFocusOperation) obj).flagAsDirty();
                return;
            }
            case 19: {
                HashMap<String, ActionRegistry.Action> registered = LayerListCalls.synchronyCalls;
                ((RoxLayerCombineOperation) obj).flagAsDirty();
                return;
            }
            case 20: {
                HashMap<String, ActionRegistry.Action> registered = LayerListCalls.synchronyCalls;
                RoxLayerCombineOperation operation = (RoxLayerCombineOperation) obj;
                // Any one of these five keys is enough to mark the operation dirty. Case 19 marks
                // the same operation type dirty with no filter at all.
                if (changed.hasState("EditorShowState.CANVAS_MODE") || changed.hasState("HistoryState.HISTORY_CREATED")
                        || changed.hasState("LayerListSettings.LAYER_LIST") || changed.hasState("LayerListSettings.PREVIEW_DIRTY")
                        || changed.hasState("TransformSettings.TRANSFORMATION")) {
                    operation.flagAsDirty();
                }
                return;
            }
            case 21: {
                HashMap<String, ActionRegistry.Action> registered = ColorAdjustmentSharpnessCalls.synchronyCalls;
                ((RoxSharpnessOperation) obj).flagAsDirty();
                return;
            }
            case 22: {
                HashMap<String, ActionRegistry.Action> registered = VideoCallRegistry.synchronyCalls;
                RoxVideoCompositionOperation operation = (RoxVideoCompositionOperation) obj;
                if (changed.hasState("LoadSettings.SOURCE")) {
                    // Only a source change resets sourcePreloaded, and nothing here sets it back to
                    // true.
                    operation.sourcePreloaded = false;
                }
                return;
            }
            case 23: {
                HashMap<String, ActionRegistry.Action> registered = VideoCallRegistry.synchronyCalls;
                ((RoxVideoCompositionOperation) obj).updateAudioPlayback(false);
                return;
            }
            case 24: {
                HashMap<String, ActionRegistry.Action> registered = WatermarkCallRegistry.synchronyCalls;
                ((RoxWatermarkOperation) obj).flagAsDirty();
                return;
            }
            case 25: {
                HashMap<String, ActionRegistry.Action> registered = EditorCallTable.synchronyCalls;
                ((GlPreviewView) obj).invalidate();
                return;
            }
            case 26: {
                HashMap<String, ActionRegistry.Action> registered = EditorCallTable.synchronyCalls;
                GlPreviewView view = (GlPreviewView) obj;
                // The settings are read from the StateManager, not from obj, which is the view
                // being updated.
                LayerListSettings settings = changed.getState(LayerListSettings.class);
                float[] color = settings.backgroundColor;
                // The array is assigned by reference, so the view and the settings share it, and
                // later in-place edits to it are visible to the view.
                view.backgroundColor = color;
                // Rendering happens synchronously on the calling thread, after the colour is set,
                // so the new colour is the one drawn.
                view.render(false);
                return;
            }
            case 27: {
                HashMap<String, ActionRegistry.Action> registered = EditorCallTable.synchronyCalls;
                ((GlPreviewView) obj).invalidate();
                return;
            }
            case 28: {
                HashMap<String, ActionRegistry.Action> registered = app.event.EditorCallTable.SYNCHRONOUS_CALLS;
                ((EditorActivity) obj).openNextMenuItem();
                return;
            }
            default: {
                HashMap<String, ActionRegistry.Action> registered = app.event.EditorCallTable.SYNCHRONOUS_CALLS;
                ((EditorActivity) obj).finish();
                return;
            }
        }
    }

    /**
     * There is no range check, so an index outside 0 to 29 silently gets the default behaviour.
     */
    public StateChangeHandler(int i) {
        this.index = i;
    }

    static {
        // Assignments run in index order, so the index of each field can be read off this block.
        audioPlayerEvents = new StateChangeHandler(0);
        resizeListener = new StateChangeHandler(1);
        transformListener = new StateChangeHandler(2);
        overlayListener = new StateChangeHandler(3);
        overlayRender = new StateChangeHandler(4);
        transformChange = new StateChangeHandler(5);
        worldTransformChange = new StateChangeHandler(6);
        cropAspectRotation = new StateChangeHandler(7);
        cropStateChange = new StateChangeHandler(8);
        showStateSave = new StateChangeHandler(9);
        showStateRevert = new StateChangeHandler(10);
        layerListSize = new StateChangeHandler(11);
        smartSticker = new StateChangeHandler(12);
        videoComposition = new StateChangeHandler(13);
        videoState = new StateChangeHandler(14);
        adjustDirty = new StateChangeHandler(15);
        backgroundRemoveDirty = new StateChangeHandler(16);
        cropMaskDirty = new StateChangeHandler(17);
        focusDirty = new StateChangeHandler(18);
        layerCombineDirty = new StateChangeHandler(19);
        layerCombineFlags = new StateChangeHandler(20);
        sharpnessDirty = new StateChangeHandler(21);
        videoCompositionFlags = new StateChangeHandler(22);
        videoCompositionDirty = new StateChangeHandler(23);
        watermarkDirty = new StateChangeHandler(24);
        viewInvalidate = new StateChangeHandler(25);
        backgroundColor = new StateChangeHandler(26);
        viewInvalidateAgain = new StateChangeHandler(27);
        editorActivityShow = new StateChangeHandler(28);
        editorActivityUpdate = new StateChangeHandler(29);
    }
}
