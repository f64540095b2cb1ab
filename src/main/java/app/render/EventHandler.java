/*
 * Dispatches state-manager events to receivers by an integer code: each shared EventHandler
 * instance holds one code, and execute switches on it, casts the target to the class that code
 * expects and calls one method on it. Several codes act only when the StateManager reports a named
 * event through hasState, or only in asynchronous mode. Some read a current state object from the
 * StateManager and pass it on. Transformation and load work is posted through
 * ThreadUtils.runOnMainThread instead of being run inside execute. A target of the wrong class for
 * the code makes the cast throw ClassCastException.
 */
package app.render;

import app.state.ActionRegistry;
import app.state.StateManager;

import ly.img.android.pesdk.backend.decoder.sound.$AudioSourcePlayer_EventAccessor;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.preview.GlFilterOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxClarityOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFilterOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxScreenOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation;
import ly.img.android.pesdk.utils.ThreadUtils;

import app.layer.render.BrushRenderer;
import app.layer.render.FocusOverlay;
import app.layer.render.FrameOverlay;
import app.layer.render.ObviLixSpriteRenderer;
import app.layer.render.ObviLixTransformTask;
import app.layer.render.OverlayRenderer;
import app.layer.render.ShowStateTransformTask;
import editor.preview.GlPreviewView;
import editor.tasks.TransformSettingsLoadTask;
import layer.TransformOverlay;
import layer.TransformationRunnable;
import ly.img.android.pesdk.backend.layer.base.LayerBase;

/**
 * Holds no state apart from its final code, so one instance per code can be shared by every
 * registration.
 */
public final class EventHandler implements ActionRegistry.Action {

    /**
     * One shared instance for each code from 0 to 29. The switch has its own case for 0 through
     * 28, and 29 reaches the default branch.
     */
    public final static EventHandler handler0 = new EventHandler(0);
    public final static EventHandler handler1 = new EventHandler(1);
    public final static EventHandler handler2 = new EventHandler(2);
    public final static EventHandler handler3 = new EventHandler(3);
    public final static EventHandler handler4 = new EventHandler(4);
    public final static EventHandler handler5 = new EventHandler(5);
    public final static EventHandler handler6 = new EventHandler(6);
    public final static EventHandler handler7 = new EventHandler(7);

    public final static EventHandler handler8 = new EventHandler(8);
    public final static EventHandler handler9 = new EventHandler(9);
    public final static EventHandler handler10 = new EventHandler(10);
    public final static EventHandler handler11 = new EventHandler(11);

    public final static EventHandler handler12 = new EventHandler(12);
    public final static EventHandler handler13 = new EventHandler(13);
    public final static EventHandler handler14 = new EventHandler(14);
    public final static EventHandler handler15 = new EventHandler(15);
    public final static EventHandler handler16 = new EventHandler(16);
    public final static EventHandler handler17 = new EventHandler(17);
    public final static EventHandler handler18 = new EventHandler(18);
    public final static EventHandler handler19 = new EventHandler(19);

    public final static EventHandler handler20 = new EventHandler(20);
    public final static EventHandler handler21 = new EventHandler(21);
    public final static EventHandler handler22 = new EventHandler(22);
    public final static EventHandler handler23 = new EventHandler(23);
    public final static EventHandler handler24 = new EventHandler(24);
    public final static EventHandler handler25 = new EventHandler(25);
    public final static EventHandler handler26 = new EventHandler(26);
    public final static EventHandler handler27 = new EventHandler(27);
    public final static EventHandler handler28 = new EventHandler(28);
    public final static EventHandler handler29 = new EventHandler(29);

    /**
     * Selects the branch of execute and is fixed at construction. The public constructor accepts
     * any int, and a value without its own case runs the default branch: new EventHandler(42)
     * calls updateFrameRate on a GlPreviewView.
     */
    public final int type;

    public EventHandler(final int type){
        this.type = type;
    }

    /**
     * The target must be an instance of the class cast in the chosen case. stateManager supplies
     * both the event checks (hasState) and current state objects (getState), and synchronyMode
     * matters only for codes 0, 1 and 28.
     */
    @Override
    public final void execute(final StateManager stateManager, final Object target, final boolean synchronyMode) {
        switch (type){
            case 0: {
                GlSurface receiver = (GlSurface) target;
                // Enables rendering and forces a frame only in asynchronous mode. Synchronous
                // dispatch leaves the receiver unchanged.
                if (!synchronyMode) {
                    receiver.renderingEnabled = true;
                    receiver.render(true);
                }
                break;
            }

            case 1:
                // Forwards all three arguments unchanged, so dispatchAppPause decides the behavior
                // for this code.
                $AudioSourcePlayer_EventAccessor.dispatchAppPause(stateManager, target, synchronyMode);
                break;

            case 2:
                ((FocusOverlay) target).postInvalidateUi();
                break;

            case 3:
                ((FrameOverlay) target).reloadFrameIfSetup();
                break;

            case 4:
                ((FrameOverlay) target).renderIfSetup();
                break;
            case 5:
                ((OverlayRenderer) target).render();
                break;
            case 6: {
                BrushRenderer layer = (BrushRenderer) target;
                // Posts the transform task to the main thread rather than running it here. This
                // check and the next one are independent, so one call can do both.
                if (stateManager.hasState("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new ShowStateTransformTask(layer, stateManager));
                }
                // Runs only when the event is present and an unfinished stroke was discarded.
                if (stateManager.hasState("EditorShowState.CANCELED_LAYER_EVENT") && layer.getPainting().discardChunk()) {
                    // Because && short-circuits, discardChunk is not called at all when the
                    // CANCELED_LAYER_EVENT state is absent, and the painting is left untouched.
                    layer.onReset(layer.getPainting());
                }
                break;
            }

            case 7: {
                ObviLixSpriteRenderer layer = (ObviLixSpriteRenderer) target;
                // Same main-thread hand-off as the brush case, with a task bound to this sprite
                // renderer.
                if (stateManager.hasState("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new ObviLixTransformTask(layer, stateManager));
                }
                // Only a horizontal flip event passes the current TransformSettings from the state
                // manager to onTransformChanged.
                if (stateManager.hasState("TransformSettings.HORIZONTAL_FLIP")) {
                    layer.onTransformChanged(stateManager.getState(TransformSettings.class));
                }
                break;
            }
            case 8:
                ((TransformOverlay) target).refreshUi();
                break;
            case 9: {
                LayerBase layer = (LayerBase) target;
                // For a plain LayerBase only the transformation hand-off happens; other events do
                // nothing.
                if (stateManager.hasState("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new TransformationRunnable(layer, stateManager));
                }
                break;
            }
            case 10:
                ((EditorShowState) target).updateFromLoadState(stateManager.getState(LoadState.class));
                break;

            case 11:
                ((HistoryState) target).reset();
                break;
            case 12:
                ((LoadState) target).requestLoad(stateManager.getState(EditorShowState.class));
                break;
            case 13: {
                TransformSettings settings = (TransformSettings) target;
                // Loading of transform settings waits for the LoadState.SOURCE_INFO event, then
                // runs as a TransformSettingsLoadTask on the main thread.
                if (stateManager.hasState("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(new TransformSettingsLoadTask(settings, stateManager));
                }
                break;
            }
            case 14: {
                VideoState state = (VideoState) target;
                // durationInNano is reset to -1 before the part is cleared.
                state.durationInNano = -1L;
                state.setPart(null);
                break;
            }
            case 15:
                ((VideoState) target).resetTimelineRange();
                break;

            case 16: {
                GlFilterOperation operation = (GlFilterOperation) target;
                // Either event alone is enough. This handler only raises needsUpdate and never
                // lowers it.
                if (stateManager.hasState("FilterSettings.FILTER") || stateManager.hasState("FilterSettings.INTENSITY")) {
                    operation.needsUpdate = true;
                }
                break;
            }
            case 17:
                ((RoxBackgroundRemoveOperation) target).flagAsDirty();
                break;
            case 18: {
                RoxClarityOperation operation = (RoxClarityOperation) target;
                // Unlike the other Rox operations here, clarity is dirtied only for the
                // ColorAdjustmentSettings.CLARITY event.
                if (stateManager.hasState("ColorAdjustmentSettings.CLARITY")) {
                    operation.flagAsDirty();
                }
                break;
            }
            case 19:
                ((RoxFilterOperation) target).flagAsDirty();
                break;

            case 20:
                ((RoxFocusOperation) target).flagAsDirty();
                break;
            case 21:
                ((RoxLayerCombineOperation) target).flagAsDirty();
                break;
            case 22:
                ((RoxScreenOperation) target).flagAsDirty();
                break;
            case 23: {
                RoxVideoCompositionOperation operation = (RoxVideoCompositionOperation) target;
                // Acts only while exporting and not headless. Then the video state seeks again to
                // its last seek time, and updateAudioPlayback(false) is called.
                if (operation.isTrimEnabled() && !operation.isHeadlessRendered()) {
                    // Writes the VideoState's own seekTimeInNano back through its setter, so the
                    // position value stays the same while whatever the setter does runs again.
                    operation.getVideoState().setSeekTimeInNano(operation.getVideoState().seekTimeInNano);
                    operation.updateAudioPlayback(false);
                }
                break;
            }
            case 24:
                ((RoxVideoCompositionOperation) target).sourcePreloaded = false;
                break;

            case 25:
                ((RoxVideoCompositionOperation) target).updateAudioPlayback(false);
                break;
            case 26: {
                RoxWatermarkOperation operation = (RoxWatermarkOperation) target;
                // sizeChanged is set before flagAsDirty, so it is already true when the operation
                // is marked dirty.
                operation.sizeChanged = true;
                operation.flagAsDirty();
                break;
            }
            case 27:
                ((GlPreviewView) target).zoomToFit();
                break;

            case 28: {
                // Same logic as code 0, applied to a GlPreviewView instead.
                GlPreviewView receiver = (GlPreviewView) target;
                // Enables rendering and forces a frame only in asynchronous mode. Synchronous
                // dispatch leaves the receiver unchanged.
                if (!synchronyMode) {
                    receiver.renderingEnabled = true;
                    receiver.render(true);
                }
                break;
            }
            // Handles code 29 and every unlisted code. The current LoadState is passed to
            // updateFrameRate.
            default:
                ((GlPreviewView) target).updateFrameRate(stateManager.getState(LoadState.class));
                break;
        }
    }
}
