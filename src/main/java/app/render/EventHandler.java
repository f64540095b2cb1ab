package app.render;

import app.state.ActionRegistry;
import app.state.StateManager;

import app.render.j_2;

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

import app.layer.render.b0_2;
import app.layer.render.u_2;
import app.layer.render.v_2;
import app.layer.render.w_2;
import app.layer.render.x_2;
import app.layer.render.z_2;

/**
 * One instance per event kind, selected by type. The static handlers cover codes 0 to 29. Code 29,
 * and any code outside 0 to 28, goes to the default branch.
 */
public final class EventHandler implements ActionRegistry.Action {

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

    public final int type;

    public EventHandler(final int type){
        this.type = type;
    }

    @Override
    public final void execute(final StateManager stateManager, final Object target, final boolean synchronyMode) {
        // Each case casts target to the class it expects, so a target of another class throws
        // ClassCastException.
        switch (type){
            case 0: {
                j_2 receiver = (j_2) target;
                // Sets the flag and calls h(true) only in asynchronous mode. Synchronous dispatch
                // leaves the receiver unchanged.
                if (!synchronyMode) {
                    receiver.h = true;
                    receiver.h(true);
                }
                break;
            }

            case 1:
                $AudioSourcePlayer_EventAccessor.dispatchAppPause(stateManager, target, synchronyMode);
                break;

            case 2:
                ((u_2) target).postInvalidateUi();
                break;

            case 3:
                ((v_2) target).i();
                break;

            case 4:
                ((v_2) target).h();
                break;
            case 5:
                ((w_2) target).render();
                break;
            case 6: {
                x_2 layer = (x_2) target;
                // Transformation work is posted to the main thread instead of running on the
                // dispatching thread.
                if (stateManager.hasState("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new xa.g(layer, stateManager));
                }
                // Runs only when the event is present and layer.e().d() is also true.
                if (stateManager.hasState("EditorShowState.CANCELED_LAYER_EVENT") && layer.e().d()) {
                    layer.c(layer.e());
                }
                break;
            }

            case 7: {
                z_2 layer = (z_2) target;
                if (stateManager.hasState("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new xa.k(layer, stateManager));
                }
                // Only a horizontal flip event passes the current TransformSettings from the state
                // manager to i.
                if (stateManager.hasState("TransformSettings.HORIZONTAL_FLIP")) {
                    layer.i(stateManager.getState(TransformSettings.class));
                }
                break;
            }
            case 8:
                ((b0_2) target).j();
                break;
            case 9: {
                ya.g layer = (ya.g) target;
                // Transformation work is posted to the main thread instead of running on the
                // dispatching thread.
                if (stateManager.hasState("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(new ya.a_2(layer, stateManager));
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
                // Work for a source info change is posted to the main thread.
                if (stateManager.hasState("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(new db.k(settings, stateManager));
                }
                break;
            }
            case 14: {
                VideoState state = (VideoState) target;
                // s is reset to -1 before N(null) runs.
                state.s = -1L;
                state.N(null);
                break;
            }
            case 15:
                ((VideoState) target).K();
                break;

            case 16: {
                ib.b_2 operation = (GlFilterOperation) target;
                // A change to either the filter or its intensity sets the flag.
                if (stateManager.hasState("FilterSettings.FILTER") || stateManager.hasState("FilterSettings.INTENSITY")) {
                    operation.a = true;
                }
                break;
            }
            case 17:
                ((RoxBackgroundRemoveOperation) target).flagAsDirty();
                break;
            case 18: {
                RoxClarityOperation operation = (RoxClarityOperation) target;
                // Marked dirty only on a clarity change. Cases 17 to 22 mark their operation dirty
                // on every event.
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
                // Acts only when u is set and m() is false. Then t receives c().O, and n(false) is
                // called.
                if (operation.u && !operation.m()) {
                    operation.c().t(operation.c().O);
                    operation.n(false);
                }
                break;
            }
            case 24:
                ((RoxVideoCompositionOperation) target).x = false;
                break;

            case 25:
                ((RoxVideoCompositionOperation) target).n(false);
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
                ((ec.j_2) target).n();
                break;

            case 28: {
                ec.j_2 receiver = (ec.j_2) target;
                // Sets the flag and calls h(true) only in asynchronous mode. Synchronous dispatch
                // leaves the receiver unchanged.
                if (!synchronyMode) {
                    receiver.h = true;
                    receiver.h(true);
                }
                break;
            }
            // Handles code 29 and every unlisted code. The current LoadState is passed to k.
            default:
                ((ec.j_2) target).k(stateManager.getState(LoadState.class));
                break;
        }
    }
}
