/*
 * Routes editor state-change events to the object that owns each reaction, with one shared Action
 * instance for each kind of reaction. A StateManager calls execute with the changed object and a
 * flag. The int type chosen at construction picks a switch branch, which casts changeSource to the
 * receiver it expects. The branch then marks a render operation dirty, refreshes an overlay or
 * layer, resets video timing, or forwards to another dispatcher. Many branches ask
 * stateManager.hasState which keys changed and read the current EditorShowState, TransformSettings
 * or LoadState through getState. A changeSource of the wrong class makes the cast throw
 * ClassCastException.
 */
package app.render;

import java.util.HashMap;

import gl.GlSurfaceCalls;
import layer.ShowStateSyncCalls;
import layer.TransformLayer;

import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.decoder.sound.$AudioSourcePlayer_EventAccessor;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.rox.RoxAdjustOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxCropMaskOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFilterOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxScreenOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation;
import ly.img.android.pesdk.utils.ThreadUtils;

import app.operation.BackgroundRemovalCalls;
import app.operation.ColorAdjustmentPreviewCalls;
import app.operation.EditorPreviewCalls;
import app.operation.ExportProgressCalls;
import app.operation.FilterCalls;
import app.operation.FocusCalls;
import app.operation.LayerListCalls;
import app.operation.MenuPanelHandler;
import app.operation.OptionPanelHandler;
import app.operation.VideoCallRegistry;
import app.operation.WatermarkCallRegistry;
import app.layer.render.AspectCallRegistry;
import app.layer.render.EditorCallRegistry;
import app.layer.render.FlipMainCallRegistry;
import app.layer.render.FocusOverlay;
import app.layer.render.FrameOverlay;
import app.layer.render.OverlayCallRegistry;
import app.layer.render.OverlayRenderer;
import app.layer.render.TextSpriteRenderer;
import app.layer.render.TransformCallRegistry;
import layer.TransformOverlay;
import app.layer.render.UiHandlers;
import editor.preview.EditorCallTable;
import editor.preview.GlPreviewView;
import app.state.ActionRegistry;
import app.state.StateManager;
import editor.tasks.HistoryUndoTask;
import editor.tasks.ReadyCallRegistry;
import editor.tasks.SourceCallRegistry;
import editor.tasks.SourceLoadCallRegistry;
import editor.tasks.StateCallRegistry;
import editor.tasks.TrimCallRegistry;

/**
 * Implements ActionRegistry.Action so its instances can be stored in call tables and invoked by
 * the StateManager; its only field is the branch number.
 */
public final class SettingsChangeHandler implements ActionRegistry.Action {
  /**
   * Each constant's number has to match a case label in execute; 29 and any number without its own
   * case run the default branch.
   */
  public static final SettingsChangeHandler CLEAR_NOOP = new SettingsChangeHandler(0);
  public static final SettingsChangeHandler AUDIO_PLAYER = new SettingsChangeHandler(1);
  public static final SettingsChangeHandler FOCUS_UI = new SettingsChangeHandler(2);
  public static final SettingsChangeHandler FRAME_RENDER = new SettingsChangeHandler(3);
  public static final SettingsChangeHandler RESET_ASPECT = new SettingsChangeHandler(4);
  public static final SettingsChangeHandler RESET_PAIR = new SettingsChangeHandler(5);
  public static final SettingsChangeHandler TRANSFORM_WORLD = new SettingsChangeHandler(6);
  public static final SettingsChangeHandler LOAD_ASPECT = new SettingsChangeHandler(7);
  public static final SettingsChangeHandler SAVE_READY = new SettingsChangeHandler(8);
  public static final SettingsChangeHandler TRANSFORM_LAYER_UPDATE = new SettingsChangeHandler(9);
  public static final SettingsChangeHandler SHOW_LOAD = new SettingsChangeHandler(10);
  public static final SettingsChangeHandler HISTORY_SOURCE = new SettingsChangeHandler(11);
  public static final SettingsChangeHandler LOAD_READY = new SettingsChangeHandler(12);
  public static final SettingsChangeHandler COMPOSITION_DIRTY = new SettingsChangeHandler(13);
  public static final SettingsChangeHandler VIDEO_TIMELINE = new SettingsChangeHandler(14);
  public static final SettingsChangeHandler VIDEO_TRIM = new SettingsChangeHandler(15);
  public static final SettingsChangeHandler ADJUST_DIRTY = new SettingsChangeHandler(16);
  public static final SettingsChangeHandler BG_REMOVE_RUN = new SettingsChangeHandler(17);
  public static final SettingsChangeHandler CROP_DIRTY = new SettingsChangeHandler(18);
  public static final SettingsChangeHandler FILTER_FLAG = new SettingsChangeHandler(19);
  public static final SettingsChangeHandler FOCUS_FLAG = new SettingsChangeHandler(20);
  public static final SettingsChangeHandler LAYER_DIRTY2 = new SettingsChangeHandler(21);
  public static final SettingsChangeHandler SCREEN_DIRTY = new SettingsChangeHandler(22);
  public static final SettingsChangeHandler COMP_START = new SettingsChangeHandler(23);
  public static final SettingsChangeHandler COMP_FRAME = new SettingsChangeHandler(24);
  public static final SettingsChangeHandler COMP_THREAD = new SettingsChangeHandler(25);
  public static final SettingsChangeHandler WATERMARK_NOOP = new SettingsChangeHandler(26);
  public static final SettingsChangeHandler PREVIEW_TRANSFORM = new SettingsChangeHandler(27);
  public static final SettingsChangeHandler PREVIEW_CLEAN = new SettingsChangeHandler(28);
  public static final SettingsChangeHandler PREVIEW_DEFAULT = new SettingsChangeHandler(29);

  /**
   * Fixed at construction and used only to select the branch of execute; the constructor does no
   * range check.
   */
  public final int type;

  public SettingsChangeHandler(int actionType) {
    this.type = actionType;
  }

  /**
   * checkHash is only forwarded by case 1; no other branch reads it.
   */
  @Override
  public final void execute(StateManager stateManager, Object changeSource,
      boolean checkHash) {
    // Each case reads the call table of the class it belongs to before handling the event.
    switch(this.type) {
      case 0: {
        HashMap<String, ActionRegistry.Action> calls = GlSurfaceCalls.synchronyCalls;
        GlSurface view = (GlSurface) changeSource;
        return;
      }
      case 1:
        // Hands all three arguments unchanged to the audio player's dispatchAppResume accessor.
        $AudioSourcePlayer_EventAccessor.dispatchAppResume(stateManager, changeSource, checkHash);
        return;

      case 2: {
        HashMap<String, ActionRegistry.Action> calls = UiHandlers.synchronyCalls;
        FocusOverlay focusOverlay = (FocusOverlay) changeSource;
        // With focus mode NO_FOCUS the overlay's visibility is left as it is; any other mode
        // passes false to setVisibleAnimated. In either case a UI invalidate is posted afterwards.
        if (focusOverlay.settings.getFocusMode() != FocusSettings.MODE.NO_FOCUS) {
          focusOverlay.setVisibleAnimated(false);
        }
        focusOverlay.postInvalidateUi();
        return;
      }
      // Renders the frame overlay on every call, whatever key changed; case 4 is the variant
      // filtered by key.
      case 3: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallRegistry.synchronyCalls;
        ((FrameOverlay) changeSource).renderIfSetup();
        return;
      }
      case 4: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallRegistry.synchronyCalls;
        FrameOverlay frameOverlay = (FrameOverlay) changeSource;
        // Two independent key groups. Aspect, crop rect, crop translation or frame opacity trigger
        // a render; frame scale, frame config, crop rect or export done trigger a frame reload. A
        // CROP_RECT change matches both groups, so it renders first and then reloads, while a
        // FRAME_OPACITY change only renders.
        if (stateManager.hasState("TransformSettings.ASPECT") || stateManager
            .hasState("TransformSettings.CROP_RECT") || stateManager
            .hasState("TransformSettings.CROP_RECT_TRANSLATE") || stateManager
            .hasState("FrameSettings.FRAME_OPACITY")) {
          frameOverlay.renderIfSetup();
        }
        if (stateManager.hasState("FrameSettings.FRAME_SCALE") || stateManager
            .hasState("FrameSettings.FRAME_CONFIG") || stateManager
            .hasState("TransformSettings.CROP_RECT") || stateManager
            .hasState("EditorSaveState.EXPORT_DONE")) {
          frameOverlay.reloadFrameIfSetup();
        }
        return;
      }
      // Invalidates the overlay rather than drawing it; SettingsUpdateHandler case 6 calls render
      // on the same type instead.
      case 5: {
        HashMap<String, ActionRegistry.Action> calls = OverlayCallRegistry.synchronyCalls;
        ((OverlayRenderer) changeSource).invalidateOverlay();
        return;
      }
      case 6: {
        HashMap<String, ActionRegistry.Action> calls = TransformCallRegistry.synchronyCalls;
        TransformOverlay transformOverlay = (TransformOverlay) changeSource;
        // Passes the current EditorShowState fetched from the state manager, not the changed
        // object, to the overlay.
        transformOverlay.onWorldTransformationChanged(stateManager.getState(EditorShowState.class));
        return;
      }
      case 7: {
        HashMap<String, ActionRegistry.Action> calls = FlipMainCallRegistry.synchronyCalls;
        TextSpriteRenderer textRenderer = (TextSpriteRenderer) changeSource;
        // Syncs the text sprite renderer's rotation setting from the current TransformSettings.
        textRenderer.syncRotationSetting(stateManager.getState(TransformSettings.class));
        return;
      }
      case 8: {
        HashMap<String, ActionRegistry.Action> calls = AspectCallRegistry.synchronyCalls;
        TransformOverlay aspectOverlay = (TransformOverlay) changeSource;
        // Only posts a UI invalidate; the overlay's transformation is not recomputed in this
        // branch, unlike SettingsUpdateHandler case 9.
        aspectOverlay.postInvalidateUi();
        return;
      }
      case 9: {
        HashMap<String, ActionRegistry.Action> calls = ShowStateSyncCalls.synchronyCalls;
        TransformLayer transformLayer = (TransformLayer) changeSource;
        // Recomputes the layer transformation from the current EditorShowState.
        transformLayer.updateTransformation(stateManager.getState(EditorShowState.class));
        return;
      }
      case 10: {
        HashMap<String, ActionRegistry.Action> calls = StateCallRegistry.synchronyCalls;
        EditorShowState editorShowState = (EditorShowState) changeSource;
        // The changed object here is the EditorShowState itself; it refreshes from the current
        // LoadState.
        editorShowState.updateFromLoadState(stateManager.getState(LoadState.class));
        return;
      }
      case 11: {
        HashMap<String, ActionRegistry.Action> calls = SourceCallRegistry.synchronyCalls;
        HistoryState historyState = (HistoryState) changeSource;
        // Only a LoadSettings.SOURCE change builds a HistoryUndoTask for this HistoryState and
        // hands it to ThreadUtils.runOnMainThread; any other key leaves history untouched.
        if (stateManager.hasState("LoadSettings.SOURCE")) {
          HistoryUndoTask runnable = new HistoryUndoTask(
              historyState);
          ThreadUtils.runOnMainThread(runnable);
        }
        return;
      }
      case 12: {
        HashMap<String, ActionRegistry.Action> calls = ReadyCallRegistry.synchronyCalls;

        LoadState loadState = (LoadState) changeSource;
        // A load is requested when the editor became ready or the source changed;
        // SettingsUpdateHandler case 13 requests it without checking keys.
        if (stateManager.hasState("EditorShowState.IS_READY") || stateManager
            .hasState("LoadSettings.SOURCE")) {
          loadState.requestLoad(stateManager.getState(EditorShowState.class));
        }
        return;
      }
      // Only sets the composition's dirty field; nothing is recomputed in this branch.
      case 13: {
        HashMap<String, ActionRegistry.Action> calls = SourceLoadCallRegistry.synchronyCalls;

        ((VideoCompositionSettings) changeSource).dirty = true;
        return;
      }
      // Refreshes the timeline range on every call, with none of the trim-key tests that case 15
      // applies.
      case 14: {
        HashMap<String, ActionRegistry.Action> calls = TrimCallRegistry.synchronyCalls;
        ((VideoState) changeSource).resetTimelineRange();
        return;
      }
      // Three independent checks, applied in this order: source reset (durationInNano set to -1,
      // part cleared),
      // timeline refresh for trim or source info, then seek to 0 on export start. When several
      // keys are present, all matching steps run.
      case 15: {
        HashMap<String, ActionRegistry.Action> calls = TrimCallRegistry.synchronyCalls;
        VideoState videoState = (VideoState) changeSource;
        if (stateManager.hasState("LoadSettings.SOURCE")) {
          videoState.durationInNano = -1L;
          videoState.setPart(null);
        }
        // Any of the four trim bounds, or new source info, refreshes the timeline range. When
        // LoadSettings.SOURCE is present as well, this runs after the duration and part were
        // cleared above.
        if (stateManager.hasState("TrimSettings.START_TIME") || stateManager
            .hasState("TrimSettings.END_TIME") || stateManager
            .hasState("TrimSettings.MIN_TIME") || stateManager
            .hasState("TrimSettings.MAX_TIME") || stateManager
            .hasState("LoadState.SOURCE_INFO")) {
          videoState.resetTimelineRange();
        }

        // Runs only on export start; the clock and presentation time go back to 0 and autoRestart
        // is switched on.
        if (stateManager.hasState("EditorSaveState.EXPORT_START")) {
          VideoState.resetClock$default(videoState, 0L, false, 2, null);
          videoState.autoRestart = true;
          videoState.setPresentationTime(0L);
        }
        return;
      }
      // Marks the adjustment operation dirty for any change routed here, with no key filter.
      case 16: {
        HashMap<String, ActionRegistry.Action> calls = ColorAdjustmentPreviewCalls.synchronyCalls;
        ((RoxAdjustOperation) changeSource).flagAsDirty();
        return;
      }
      case 17: {
        HashMap<String, ActionRegistry.Action> calls = BackgroundRemovalCalls.synchronyCalls;

        // Forwards the operation to stateManager.dispatchAction with the REMOVE_BACKGROUND handler
        // and first argument 100; case 25 uses the same call shape with 1000 and
        // VIDEO_COMPOSITION.
        stateManager.dispatchAction(100, (RoxBackgroundRemoveOperation) changeSource, OptionPanelHandler.REMOVE_BACKGROUND);
        return;
      }
      // Marks the crop mask operation dirty on every call.
      case 18: {
        HashMap<String, ActionRegistry.Action> calls = ExportProgressCalls.synchronyCalls;
        ((RoxCropMaskOperation) changeSource).flagAsDirty();
        return;
      }
      case 19: {
        HashMap<String, ActionRegistry.Action> calls = FilterCalls.synchronyCalls;
        RoxFilterOperation filterOperation = (RoxFilterOperation) changeSource;
        // Only the filter choice or its intensity dirties the filter operation; other keys routed
        // here are ignored.
        if (stateManager.hasState("FilterSettings.FILTER") || stateManager
            .hasState("FilterSettings.INTENSITY")) {
          filterOperation.flagAsDirty();
        }
        return;
      }
      case 20: {
        HashMap<String, ActionRegistry.Action> calls = FocusCalls.synchronyCalls;
        RoxFocusOperation focusOperation = (RoxFocusOperation) changeSource;
        // Any one of gradient radius, intensity, position or mode dirties the focus operation; a
        // call with none of them does nothing.
        if (stateManager.hasState("FocusSettings.GRADIENT_RADIUS") || stateManager
            .hasState("FocusSettings.INTENSITY") || stateManager
            .hasState("FocusSettings.POSITION") || stateManager
            .hasState("FocusSettings.MODE")) {
          focusOperation.flagAsDirty();
        }
        return;
      }
      // Marks the layer combine operation dirty on every call.
      case 21: {
        HashMap<String, ActionRegistry.Action> calls = LayerListCalls.synchronyCalls;
        ((RoxLayerCombineOperation) changeSource).flagAsDirty();
        return;
      }
      case 22: {
        HashMap<String, ActionRegistry.Action> calls = EditorPreviewCalls.synchronyCalls;
        RoxScreenOperation screenOperation = (RoxScreenOperation) changeSource;
        // Only the PREVIEW_DIRTY key dirties the screen operation.
        if (stateManager.hasState("EditorShowState.PREVIEW_DIRTY")) {
          screenOperation.flagAsDirty();
        }
        return;
      }
      // Starts with updateAudioPlayback(true). While exporting, and not headless, the video state
      // is also moved to time 0.
      case 23: {
        HashMap<String, ActionRegistry.Action> calls = VideoCallRegistry.synchronyCalls;
        RoxVideoCompositionOperation operation = (RoxVideoCompositionOperation) changeSource;

        operation.updateAudioPlayback(true);
        // The seek acts on the VideoState returned by getVideoState and needs both conditions at
        // once: a headless render skips it even when trimming is enabled.
        if (operation.isTrimEnabled() && !operation.isHeadlessRendered()) {
          operation.getVideoState().setSeekTimeInNano(0L);
        }
        return;
      }
      // Post-increment: startTimeNanos is computed from the old durationFrames, then durationFrames
      // grows. With durationFrames = 0, startTimeNanos = framesDurationInNano(0, getFrameRate()) and
      // durationFrames becomes 1; the next call uses 1. Nothing changes while not exporting.
      case 24: {
        HashMap<String, ActionRegistry.Action> calls = VideoCallRegistry.synchronyCalls;
        RoxVideoCompositionOperation operation = (RoxVideoCompositionOperation) changeSource;
        if (operation.isTrimEnabled()) {
          operation.startTimeNanos = VideoSource.Companion.framesDurationInNano(operation.durationFrames++, operation.getFrameRate());
          // The dirty flag is raised only inside this check, after startTimeNanos has been
          // written, so nothing is dirtied when trimming is off.
          operation.flagAsDirty();
        }
        return;
      }
      case 25: {
        HashMap<String, ActionRegistry.Action> calls = VideoCallRegistry.synchronyCalls;

        // Forwards the operation to dispatchAction with the VIDEO_COMPOSITION handler; unlike
        // cases 23 and 24 it changes none of the operation's fields here.
        stateManager.dispatchAction(1000, (RoxVideoCompositionOperation) changeSource, MenuPanelHandler.VIDEO_COMPOSITION);
        return;
      }
      case 26: {
        HashMap<String, ActionRegistry.Action> calls = WatermarkCallRegistry.synchronyCalls;
        RoxWatermarkOperation watermarkOperation = (RoxWatermarkOperation) changeSource;
        return;
      }
      case 27: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallTable.synchronyCalls;
        ((GlPreviewView) changeSource).syncUiTransformation(stateManager.getState(EditorShowState.class));
        return;
      }
      case 28: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallTable.synchronyCalls;
        ((GlPreviewView) changeSource).render(false);
        return;
      }
      // Handles type 29 and any number without its own case, doing the same render as case 28.
      default: {
        HashMap<String, ActionRegistry.Action> calls = EditorCallTable.synchronyCalls;
        ((GlPreviewView) changeSource).render(false);
        return;
      }
    }
  }
}
