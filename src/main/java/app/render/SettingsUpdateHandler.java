/*
 * Routes editor update events to their receivers through shared Action instances, one for each
 * kind of reaction, in the same way as SettingsChangeHandler. The StateManager calls execute with
 * the updated object and a flag. The int type selects a branch that casts changeSource to its
 * expected class and reacts, mostly without checking which state keys changed. Reactions include
 * marking render operations dirty, reloading or redrawing overlays, pushing the current
 * EditorShowState into layers, resetting video and composition counters, and switching rendering
 * off on a surface. Branches 1 and 2 forward the call to accessor classes instead of acting
 * themselves.
 */
package app.render;

import java.util.HashMap;

import layer.ShowStateCalls;
import ly.img.android.pesdk.backend.layer.base.LayerBase;

import ly.img.android.pesdk.backend.decoder.sound.$AudioCompositionPCMData_EventAccessor;
import ly.img.android.pesdk.backend.decoder.sound.$AudioSourcePlayer_EventAccessor;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.preview.GlFilterOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxClarityOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFilterOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation;

import app.operation.BackgroundRemovalCalls;
import app.operation.ColorAdjustmentClarityCalls;
import app.operation.EditorImageRectCalls;
import app.operation.FilterCalls;
import app.operation.FocusCalls;
import app.operation.LayerListCalls;
import app.operation.VideoCallRegistry;
import app.operation.WatermarkCallRegistry;
import app.render.ops.GlCallRegistry;
import app.layer.render.AspectCallRegistry;
import layer.TransformOverlay;
import app.layer.render.BrushRenderer;
import app.layer.render.CancelLayerCallRegistry;
import app.layer.render.EditorCallRegistry;
import app.layer.render.FlipCallRegistry;
import app.layer.render.FocusOverlay;
import app.layer.render.FrameOverlay;
import app.layer.render.OverlayCallRegistry;
import app.layer.render.OverlayRenderer;
import app.layer.render.ObviLixSpriteRenderer;
import app.layer.render.UiHandlers;
import editor.preview.EditorCallTable;
import editor.preview.GlPreviewView;
import app.state.ActionRegistry;
import app.state.StateManager;
import gl.GlSurfaceCalls;
import state.FrameSettingsCalls;
import editor.tasks.ReadyCallRegistry;
import editor.tasks.StateCallRegistry;
import editor.tasks.SourceInfoCallRegistry;
import editor.tasks.TrimCallRegistry;

/**
 * Implements ActionRegistry.Action so the shared constants below can sit in call tables; the
 * branch number is the only field.
 */
public final class SettingsUpdateHandler implements ActionRegistry.Action {
  /**
   * Constant numbers line up with case labels; 29 and any unlisted number fall to the default
   * render.
   */
  public static final SettingsUpdateHandler CLEAR_FLAG = new SettingsUpdateHandler(0);
  public static final SettingsUpdateHandler AUDIO_PCM = new SettingsUpdateHandler(1);
  public static final SettingsUpdateHandler AUDIO_PLAYER = new SettingsUpdateHandler(2);
  public static final SettingsUpdateHandler FOCUS_SHOW = new SettingsUpdateHandler(3);
  public static final SettingsUpdateHandler FRAME_RELOAD = new SettingsUpdateHandler(4);
  public static final SettingsUpdateHandler FRAME_RENDER_AND_RELOAD = new SettingsUpdateHandler(5);
  public static final SettingsUpdateHandler OVERLAY_RENDER = new SettingsUpdateHandler(6);
  public static final SettingsUpdateHandler BRUSH_WORLD = new SettingsUpdateHandler(7);
  public static final SettingsUpdateHandler TEXT_DESIGN_WORLD = new SettingsUpdateHandler(8);
  public static final SettingsUpdateHandler ASPECT_TRANSFORM = new SettingsUpdateHandler(9);
  public static final SettingsUpdateHandler SHOW_STATE_WORLD = new SettingsUpdateHandler(10);
  public static final SettingsUpdateHandler TRANSFORM_EDITOR = new SettingsUpdateHandler(11);
  public static final SettingsUpdateHandler FRAME_SETTINGS = new SettingsUpdateHandler(12);
  public static final SettingsUpdateHandler LOAD_STATE = new SettingsUpdateHandler(13);
  public static final SettingsUpdateHandler TRANSFORM_LOAD = new SettingsUpdateHandler(14);
  public static final SettingsUpdateHandler VIDEO_RESET = new SettingsUpdateHandler(15);
  public static final SettingsUpdateHandler VIDEO_TIMELINE = new SettingsUpdateHandler(16);
  public static final SettingsUpdateHandler GL_FILTER_DIRTY = new SettingsUpdateHandler(17);
  public static final SettingsUpdateHandler BG_REMOVE_DIRTY = new SettingsUpdateHandler(18);
  public static final SettingsUpdateHandler CLARITY_DIRTY = new SettingsUpdateHandler(19);
  public static final SettingsUpdateHandler FILTER_DIRTY = new SettingsUpdateHandler(20);
  public static final SettingsUpdateHandler FOCUS_DIRTY = new SettingsUpdateHandler(21);
  public static final SettingsUpdateHandler LAYER_DIRTY = new SettingsUpdateHandler(22);
  public static final SettingsUpdateHandler LOAD_OP = new SettingsUpdateHandler(23);
  public static final SettingsUpdateHandler VIDEO_COMP_RESET = new SettingsUpdateHandler(24);
  public static final SettingsUpdateHandler VIDEO_COMP_STOP = new SettingsUpdateHandler(25);
  public static final SettingsUpdateHandler WATERMARK_DIRTY = new SettingsUpdateHandler(26);
  public static final SettingsUpdateHandler PREVIEW_CLEAR_FLAG = new SettingsUpdateHandler(27);
  public static final SettingsUpdateHandler PREVIEW_CLEAN = new SettingsUpdateHandler(28);
  public static final SettingsUpdateHandler PREVIEW_DEFAULT = new SettingsUpdateHandler(29);

  /**
   * Fixed at construction; selects the branch of execute with no range check.
   */
  public final int type;

  public SettingsUpdateHandler(int actionType) {
    this.type = actionType;
  }

  /**
   * checkHash is read directly only by cases 0 and 27 and passed through by cases 1 and 2; every
   * other branch ignores it.
   */
  @Override
  public final void execute(StateManager stateManager, final Object changeSource,
      boolean checkHash) {
    // Each case reads the call table of the class it belongs to before handling the event.
    switch(this.type) {
      // Rendering is disabled only when checkHash is false; with true the view is left
      // untouched.
      case 0: {
        HashMap<String, ActionRegistry.Action> calls = GlSurfaceCalls.synchronyCalls;
        GlSurface view = (GlSurface) changeSource;
        if (!checkHash) {
          view.renderingEnabled = false;
        }
        return;
      }
      case 1:
        // Passes all three arguments unchanged to the PCM data accessor's
        // dispatchClearUnusedPcmIfVideoRemoved.
        $AudioCompositionPCMData_EventAccessor.dispatchClearUnusedPcmIfVideoRemoved(stateManager, changeSource, checkHash);
        return;

      case 2:
        // Passes all three arguments unchanged to the audio player accessor's dispatchNoop.
        $AudioSourcePlayer_EventAccessor.dispatchNoop(stateManager, changeSource, checkHash);
        return;

      // Passes true to setVisibleAnimated, the opposite of SettingsChangeHandler case 2, and posts
      // no invalidate.
      case 3: {
        HashMap<String, ActionRegistry.Action> calls = UiHandlers.synchronyCalls;
        ((FocusOverlay) changeSource).setVisibleAnimated(true);
        return;
      }
      // Reloads the frame without rendering it.
      case 4: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallRegistry.synchronyCalls;
        ((FrameOverlay) changeSource).reloadFrameIfSetup();
        return;
      }
      case 5: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallRegistry.synchronyCalls;
        FrameOverlay frameOverlay = (FrameOverlay) changeSource;

        // Render comes before reload, and neither step checks keys, unlike SettingsChangeHandler
        // case 4, which gates each step on its own key group.
        frameOverlay.renderIfSetup();

        frameOverlay.reloadFrameIfSetup();
        return;
      }
      // Renders the overlay directly; SettingsChangeHandler case 5 only invalidates it.
      case 6: {
        HashMap<String, ActionRegistry.Action> calls = OverlayCallRegistry.synchronyCalls;
        ((OverlayRenderer) changeSource).render();
        return;
      }
      case 7: {
        HashMap<String, ActionRegistry.Action> calls = CancelLayerCallRegistry.synchronyCalls;
        BrushRenderer brush = (BrushRenderer) changeSource;
        // The brush renderer receives the current EditorShowState from the state manager, not the
        // changed object.
        brush.onWorldTransformationChanged(stateManager.getState(EditorShowState.class));
        return;
      }
      case 8: {
        HashMap<String, ActionRegistry.Action> calls = FlipCallRegistry.synchronyCalls;
        ObviLixSpriteRenderer obviLixRenderer = (ObviLixSpriteRenderer) changeSource;
        // The ObviLixSpriteRenderer receives the current EditorShowState in the same way as the
        // brush in case 7.
        obviLixRenderer.onWorldTransformationChanged(stateManager.getState(EditorShowState.class));
        return;
      }
      case 9: {
        HashMap<String, ActionRegistry.Action> calls = AspectCallRegistry.synchronyCalls;
        TransformOverlay aspectOverlay = (TransformOverlay) changeSource;
        // Recomputes the aspect overlay's transformation; SettingsChangeHandler case 8 only posts
        // an invalidate for the same overlay type.
        aspectOverlay.updateTransformation(stateManager.getState(EditorShowState.class));
        return;
      }
      case 10: {
        HashMap<String, ActionRegistry.Action> calls = ShowStateCalls.synchronyCalls;
        LayerBase showStateLayer = (LayerBase) changeSource;
        // Any LayerBase routed here is refreshed with the current EditorShowState.
        showStateLayer.onWorldTransformationChanged(stateManager.getState(EditorShowState.class));
        return;
      }
      // The show state resets its transform from the current TransformSettings.
      case 11: {
        HashMap<String, ActionRegistry.Action> calls = StateCallRegistry.synchronyCalls;

        ((EditorShowState) changeSource).resetTransform(stateManager.getState(TransformSettings.class));
        return;
      }
      case 12: {
        HashMap<String, ActionRegistry.Action> calls = FrameSettingsCalls.synchronyCalls;
        FrameSettings settings = (FrameSettings) changeSource;
        // Only an aspect change rebuilds the frame config, using both TransformSettings and
        // AssetConfig; other keys leave the frame settings alone.
        if (stateManager.hasState("TransformSettings.ASPECT")) {
          settings.updateFrameConfig(stateManager.getState(TransformSettings.class), stateManager.getState(AssetConfig.class));
        }
        return;
      }
      // Requests a load on every call, unlike SettingsChangeHandler case 12, which needs the ready
      // or source key first.
      case 13: {
        HashMap<String, ActionRegistry.Action> calls = ReadyCallRegistry.synchronyCalls;
        ((LoadState) changeSource).requestLoad(
            stateManager.getState(EditorShowState.class));
        return;
      }
      // TransformSettings refresh themselves from the current LoadState.
      case 14: {
        HashMap<String, ActionRegistry.Action> calls = SourceInfoCallRegistry.synchronyCalls;
        ((TransformSettings) changeSource).updateFromLoadState(stateManager.getState(LoadState.class));
        return;
      }
      // Seeks to 0, sets autoRestart, then sets the presentation time to 0. This is the same
      // sequence as the export-start branch of SettingsChangeHandler case 15, so keep the two in step.
      case 15: {
        HashMap<String, ActionRegistry.Action> calls = TrimCallRegistry.synchronyCalls;
        VideoState videoState = (VideoState) changeSource;
        VideoState.resetClock$default(videoState, 0L, false, 2, null);
        videoState.autoRestart = true;
        videoState.setPresentationTime(0L);
        return;
      }
      // Refreshes the timeline range with no key check.
      case 16: {
        HashMap<String, ActionRegistry.Action> calls = TrimCallRegistry.synchronyCalls;
        ((VideoState) changeSource).resetTimelineRange();
        return;
      }
      // Only needsUpdate is set here; nothing is rendered or dispatched.
      case 17: {
        HashMap<String, ActionRegistry.Action> calls = GlCallRegistry.SYNCHRONY_CALLS;
        ((GlFilterOperation) changeSource).needsUpdate = true;
        return;
      }
      // Each of cases 18 to 22 marks its operation dirty on every call, without checking keys.
      case 18: {
        HashMap<String, ActionRegistry.Action> calls = BackgroundRemovalCalls.synchronyCalls;
        ((RoxBackgroundRemoveOperation) changeSource).flagAsDirty();
        return;
      }
      case 19: {
        HashMap<String, ActionRegistry.Action> calls = ColorAdjustmentClarityCalls.synchronyCalls;
        ((RoxClarityOperation) changeSource).flagAsDirty();
        return;
      }
      case 20: {
        HashMap<String, ActionRegistry.Action> calls = FilterCalls.synchronyCalls;
        ((RoxFilterOperation) changeSource).flagAsDirty();
        return;
      }
      case 21: {
        HashMap<String, ActionRegistry.Action> calls = FocusCalls.synchronyCalls;
        ((RoxFocusOperation) changeSource).flagAsDirty();
        return;
      }
      case 22: {
        HashMap<String, ActionRegistry.Action> calls = LayerListCalls.synchronyCalls;
        ((RoxLayerCombineOperation) changeSource).flagAsDirty();
        return;
      }
      case 23: {
        HashMap<String, ActionRegistry.Action> calls = EditorImageRectCalls.synchronyCalls;
        RoxLoadOperation loadOperation = (RoxLoadOperation) changeSource;
        return;
      }
      // Always calls updateAudioPlayback(false). The counters are reset only while exporting:
      // frame index durationFrames and time startTimeNanos go to 0, forceSegmentUpdate is set, and
      // the operation is marked dirty. SettingsChangeHandler case 24 then counts durationFrames up
      // again from 0.
      case 24: {
        HashMap<String, ActionRegistry.Action> calls = VideoCallRegistry.synchronyCalls;
        RoxVideoCompositionOperation operation = (RoxVideoCompositionOperation) changeSource;
        operation.updateAudioPlayback(false);
        if (operation.isTrimEnabled()) {
          operation.durationFrames = 0;
          operation.startTimeNanos = 0L;
          operation.forceSegmentUpdate = true;
          operation.flagAsDirty();
        }
        return;
      }
      // Switches audio playback off without touching the counters; case 24 is the variant that
      // also resets them while trimming is enabled.
      case 25: {
        HashMap<String, ActionRegistry.Action> calls = VideoCallRegistry.synchronyCalls;
        ((RoxVideoCompositionOperation) changeSource).updateAudioPlayback(false);
        return;
      }
      // Marks the watermark operation dirty on every call.
      case 26: {
        HashMap<String, ActionRegistry.Action> calls = WatermarkCallRegistry.synchronyCalls;
        ((RoxWatermarkOperation) changeSource).flagAsDirty();
        return;
      }
      // The assignment compiles only because GlPreviewView is a GlSurface. The checkHash rule
      // is the same as in case 0.
      case 27: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallTable.synchronyCalls;
        GlSurface view = (GlPreviewView) changeSource;
        if (!checkHash) {
          view.renderingEnabled = false;
        }
        return;
      }
      // Renders the preview view, passing false.
      case 28: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallTable.synchronyCalls;
        ((GlPreviewView) changeSource).render(false);
        return;
      }
      // Runs for type 29 and any number without its own case, with the same render as case 28.
      default: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallTable.synchronyCalls;
        ((GlPreviewView) changeSource).render(false);
        return;
      }
    }
  }
}
