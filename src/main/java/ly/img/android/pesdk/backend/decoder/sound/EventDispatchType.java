/*
 * Maps a fixed set of integer ids to one state-event handler each, as implementations of
 * ActionRegistry.Action. execute receives a StateManager, an action object and a rollback flag,
 * switches on the instance's id and casts the action to the type that case expects. Most cases ask
 * the StateManager through hasState which named events hold, and for each one call a method on the
 * action directly, flag an operation dirty, or hand a task object to ThreadUtils.runOnMainThread.
 * The only state the class holds is the id, set once in the constructor; everything else is read
 * from the StateManager or changed on the action.
 */
package ly.img.android.pesdk.backend.decoder.sound;

import android.view.View;

import editor.tasks.LayerListSettingsTask;
import editor.tasks.VideoCompositionTask;

import app.operation.OptionPanelHandler;

import editor.preview.GlPreviewView;
import editor.preview.InvalidateTask;
import editor.preview.ShowStateUpdateTask;
import editor.preview.ZoomToFitTask;

import ui.editor.GlView;

import app.event.CloseMenuRunnable;
import app.event.FinishActivityRunnable;
import app.event.RefreshEditorRunnable;
import app.event.TogglePanelRunnable;

import app.layer.render.BrushRenderer;
import layer.FocusGradientRunnable;
import layer.FocusIntensityRunnable;
import layer.FocusModeRunnable;
import app.layer.render.FocusOverlay;
import app.layer.render.FrameOverlay;
import app.layer.render.ObviLixSpriteRenderer;
import app.layer.render.OverlayRenderer;
import app.layer.render.TextSpriteRenderer;
import app.layer.render.TextTransformTask;

import app.state.ActionRegistry;
import app.state.StateManager;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.preview.GlFilterOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxCropMaskOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxSharpnessOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Dispatches state events to their handlers; the handler is selected by the id of the instance.
 */
public final class EventDispatchType implements ActionRegistry.Action {
  /**
   * Thirty shared instances with ids 0 through 29, one id each; the constant names do not decide
   * behaviour, only the id does, and id 29 has no case of its own, so defaultEvents falls through
   * to the default branch.
   */
  public static final EventDispatchType audioCompositionPcmEvents = new EventDispatchType(0);
  public static final EventDispatchType audioSourcePlayerEvents = new EventDispatchType(1);
  public static final EventDispatchType editorShowStateEvents = new EventDispatchType(2);
  public static final EventDispatchType focusSettingsEvents = new EventDispatchType(3);
  public static final EventDispatchType focusSettingsEventsAlt = new EventDispatchType(4);
  public static final EventDispatchType stateEventsFive = new EventDispatchType(5);
  public static final EventDispatchType crossStateEvents = new EventDispatchType(6);
  public static final EventDispatchType transformSettingsEvents = new EventDispatchType(7);
  public static final EventDispatchType flipEvents = new EventDispatchType(8);
  public static final EventDispatchType editorShowStateTransformEvents = new EventDispatchType(9);
  public static final EventDispatchType frameSettingsEvents = new EventDispatchType(10);
  public static final EventDispatchType layerListImageRectEvents = new EventDispatchType(11);
  public static final EventDispatchType smartStickerEvents = new EventDispatchType(12);
  public static final EventDispatchType videoCompositionEvents = new EventDispatchType(13);
  public static final EventDispatchType videoStateEvents = new EventDispatchType(14);
  public static final EventDispatchType glFilterEvents = new EventDispatchType(15);
  public static final EventDispatchType backgroundRemoveEvents = new EventDispatchType(16);
  public static final EventDispatchType cropMaskEvents = new EventDispatchType(17);
  public static final EventDispatchType focusOperationEvents = new EventDispatchType(18);
  public static final EventDispatchType layerCombineEvents = new EventDispatchType(19);
  public static final EventDispatchType loadOperationEvents = new EventDispatchType(20);
  public static final EventDispatchType sharpnessEvents = new EventDispatchType(21);
  public static final EventDispatchType videoCompositionOperationEvents = new EventDispatchType(22);
  public static final EventDispatchType videoCompositionOperationAltEvents = new EventDispatchType(23);
  public static final EventDispatchType watermarkEvents = new EventDispatchType(24);
  public static final EventDispatchType uiOverlayEvents = new EventDispatchType(25);
  public static final EventDispatchType layerOverlayEvents = new EventDispatchType(26);
  public static final EventDispatchType viewEvents = new EventDispatchType(27);
  public static final EventDispatchType editorActivityEvents = new EventDispatchType(28);
  public static final EventDispatchType defaultEvents = new EventDispatchType(29);
  /**
   * Fixed at construction and read only by the switch in execute; any int is accepted, and a value
   * outside 0 to 28 runs the default branch.
   */
  public final int id;

  /**
   * The action must be an instance of the type its case casts to, or the cast throws
   * ClassCastException before any handling happens. The rollback flag is read directly only by
   * case 20; cases 0 and 1 pass it on to their accessors.
   */
  @Override
  public final void execute(StateManager stateManager, Object action, boolean rollback) {
    switch (id) {
      case 0:
        $AudioCompositionPCMData_EventAccessor.dispatchClearUnusedPcm(stateManager, action, rollback);
        return;
      case 1:
        $AudioSourcePlayer_EventAccessor.dispatchMuteChange(stateManager, action, rollback);
        return;
      // Unlike case 3, this applies the EditorShowState transformation to the overlay without
      // checking any event first.
      case 2:
        ((FocusOverlay) action).updateTransformation(stateManager.getState(EditorShowState.class));
        return;
      // The checks are separate ifs, so one dispatch can trigger several of them in source order.
      // The transformation is applied inline on the calling thread, while the other changes are
      // handed off as runnables. The gradient runnable is handed off once even when both the
      // radius and the position events hold.
      case 3: {
        FocusOverlay overlay = (FocusOverlay) action;
        if (stateManager.hasState("EditorShowState.TRANSFORMATION")) {
          overlay.updateTransformation(stateManager.getState(EditorShowState.class));
        }
        if (stateManager.hasState("FocusSettings.MODE")) {
          ThreadUtils.runOnMainThread(new FocusModeRunnable(overlay));
        }
        if (stateManager.hasState("FocusSettings.GRADIENT_RADIUS") || stateManager.hasState("FocusSettings.POSITION")) {
          ThreadUtils.runOnMainThread(new FocusGradientRunnable(overlay));
        }
        if (stateManager.hasState("FocusSettings.INTENSITY")) {
          ThreadUtils.runOnMainThread(new FocusIntensityRunnable(overlay));
        }
        return;
      }
      case 4:
        ((FrameOverlay) action).renderIfSetup();
        return;
      case 5:
        ((OverlayRenderer) action).invalidateOverlay();
        return;
      case 6: {
        BrushRenderer renderer = (BrushRenderer) action;
        // The brush is repainted only when the cancel discarded an unfinished stroke. Other
        // dispatches to this id do nothing.
        if (renderer.getPainting().discardChunk()) {
          renderer.onReset(renderer.getPainting());
        }
        return;
      }
      case 7:
        ((ObviLixSpriteRenderer) action).onTransformChanged(stateManager.getState(TransformSettings.class));
        return;
      case 8: {
        // The transformation change is handed off as a task, but the flip is applied inline from
        // the current TransformSettings, so both can happen in one dispatch.
        TextSpriteRenderer renderer = (TextSpriteRenderer) action;
        if (stateManager.hasState("EditorShowState.TRANSFORMATION")) {
          ThreadUtils.runOnMainThread(new TextTransformTask(renderer, stateManager));
        }
        if (stateManager.hasState("TransformSettings.HORIZONTAL_FLIP")) {
          renderer.syncRotationSetting(stateManager.getState(TransformSettings.class));
        }
        return;
      }
      case 9:
        ((EditorShowState) action).resetTransform(stateManager.getState(TransformSettings.class));
        return;
      case 10:
        ((FrameSettings) action).updateFrameConfig(stateManager.getState(TransformSettings.class), stateManager.getState(AssetConfig.class));
        return;
      case 11: {
        LayerListSettings settings = (LayerListSettings) action;
        if (stateManager.hasState("EditorShowState.IMAGE_RECT")) {
          ThreadUtils.runOnMainThread(new LayerListSettingsTask(settings, stateManager));
        }
        return;
      }
      case 12: {
        SmartStickerConfig config = (SmartStickerConfig) action;
        if (stateManager.hasState("SmartStickerConfig.WEATHER_PROVIDER_UPDATE")) {
          config.reload();
        }
        return;
      }
      case 13: {
        VideoCompositionSettings settings = (VideoCompositionSettings) action;
        // The dirty field is set directly, not through a method, and independently of the
        // SOURCE_INFO check below; a dispatch with both events marks the settings dirty and also
        // hands off the composition task.
        if (stateManager.hasState("LoadSettings.SOURCE")) {
          settings.dirty = true;
        }
        if (stateManager.hasState("LoadState.SOURCE_INFO")) {
          ThreadUtils.runOnMainThread(new VideoCompositionTask(settings));
        }
        return;
      }
      case 14:
        ((VideoState) action).resetTimelineRange();
        return;
      case 15:
        ((GlFilterOperation) action).needsUpdate = true;
        return;
      case 16: {
        RoxBackgroundRemoveOperation operation = (RoxBackgroundRemoveOperation) action;
        if (stateManager.hasState("BackgroundRemovalSettings.REMOVE_BACKGROUND") || stateManager.hasState("TransformSettings.CROP_RECT")
            || stateManager.hasState("BackgroundRemovalState.IS_SUPPORTED")) {
          operation.flagAsDirty();
        }
        if (stateManager.hasState("LoadState.SOURCE_PRELOADED")) {
          // The preload is deferred through dispatchAction with a delay of 100 rather than run
          // inline. It is independent of the dirty flag above, so one dispatch can do both.
          stateManager.dispatchAction(100, operation, OptionPanelHandler.REMOVE_BACKGROUND);
        }
        return;
      }
      case 17: {
        RoxCropMaskOperation operation = (RoxCropMaskOperation) action;
        // Either an aspect change or the start of an export marks the mask dirty; other transform
        // events such as the crop rect do not.
        if (stateManager.hasState("TransformSettings.ASPECT") || stateManager.hasState("ProgressState.EXPORT_START")) {
          operation.flagAsDirty();
        }
        return;
      }
      case 18:
        ((RoxFocusOperation) action).flagAsDirty();
        return;
      case 19:
        ((RoxLayerCombineOperation) action).flagAsDirty();
        return;
      case 20: {
        RoxLoadOperation operation = (RoxLoadOperation) action;
        // The source image is loaded only on a forward dispatch; when rollback is true the call is
        // skipped and nothing else happens.
        if (!rollback) {
          operation.loadSourceImage();
        }
        return;
      }
      case 21: {
        RoxSharpnessOperation operation = (RoxSharpnessOperation) action;
        // Only a sharpness change marks this operation dirty, so other color adjustments
        // dispatched here leave it untouched.
        if (stateManager.hasState("ColorAdjustmentSettings.SHARPNESS")) {
          operation.flagAsDirty();
        }
        return;
      }
      // Ids 22 and 23 run the same audio update, so either constant can be registered for the same
      // operation.
      case 22:
        ((RoxVideoCompositionOperation) action).updateAudioPlayback(false);
        return;
      case 23:
        ((RoxVideoCompositionOperation) action).updateAudioPlayback(false);
        return;
      case 24: {
        // The cached image is dropped and the loaded flag cleared before flagAsDirty runs, so the
        // three fields are already reset when the operation is marked dirty.
        RoxWatermarkOperation operation = (RoxWatermarkOperation) action;
        operation.watermarkImage = null;
        operation.watermarkLoaded = false;
        operation.watermarkChanged = true;
        operation.flagAsDirty();
        return;
      }
      case 25: {
        // Each check is independent and runs in source order. For example, when LAYER_LIST and
        // TRANSFORMATION both hold, the layer sizes are updated inline, a ShowStateUpdateTask is
        // handed off, and render runs once in the combined check.
        GlPreviewView previewView = (GlPreviewView) action;
        if (stateManager.hasState("EditorShowState.UI_OVERLAY_INVALID")) {
          ThreadUtils.runOnMainThread(new InvalidateTask(previewView));
        }
        if (stateManager.hasState("LayerListSettings.BACKGROUND_COLOR")) {
          LayerListSettings settings = stateManager.getState(LayerListSettings.class);
          // The color is copied into the view before render, so that render already uses it.
          // render can run twice in one dispatch if a later redraw condition also holds.
          previewView.backgroundColor = settings.backgroundColor;
          previewView.render(false);
        }
        if (stateManager.hasState("LoadState.SOURCE_INFO")) {
          // The frame rate is taken from the current LoadState whenever the source info event
          // holds, without waiting for a render.
          previewView.updateFrameRate(stateManager.getState(LoadState.class));
        }
        if (stateManager.hasState("EditorShowState.TRANSFORMATION")) {
          ThreadUtils.runOnMainThread(new ShowStateUpdateTask(previewView, stateManager));
        }
        if (stateManager.hasState("LayerListSettings.LAYER_LIST")) {
          // Layers are refreshed before the combined render check below, so that render sees the
          // new layer list.
          previewView.updateLayerSizes();
        }
        if (stateManager.hasState("EditorShowState.STAGE_OVERLAP")) {
          // Zoom-to-fit is handed off as a task rather than applied inline, so it is not part of
          // the render calls in this dispatch.
          ThreadUtils.runOnMainThread(new ZoomToFitTask(previewView));
        }
        if (stateManager.hasState("EditorShowState.TRANSFORMATION") || stateManager.hasState("EditorShowState.PREVIEW_DIRTY")
            || stateManager.hasState("LayerListSettings.LAYER_LIST") || stateManager.hasState("LayerListSettings.PREVIEW_DIRTY")
            || stateManager.hasState("TransformSettings.CROP_RECT_TRANSLATE")) {
          previewView.render(false);
        }
        // Readiness only hands off an invalidate task; it does not call render itself.
        if (stateManager.hasState("EditorShowState.PREVIEW_IS_READY")) {
          ThreadUtils.runOnMainThread(new InvalidateTask(previewView));
        }
        return;
      }
      case 26: {
        // Unlike case 25, this always updates the layer sizes and then renders, with no event
        // checks.
        GlPreviewView previewView = (GlPreviewView) action;
        previewView.updateLayerSizes();
        previewView.render(false);
        return;
      }
      case 27: {
        // Assigning a GlView to a View means GlView extends View. View.post queues the method
        // reference on the view's UI message queue, so invalidate, which schedules a redraw, runs
        // later on that thread rather than inline.
        View view = (GlView) action;
        view.post(view::invalidate);
        return;
      }
      case 28: {
        // The checks are independent, so a source that is both broken and ready has both runnables
        // handed off in source order. The save click is the one event handled by a direct call on
        // the activity rather than a handed-off runnable.
        EditorActivity activity = (EditorActivity) action;
        if (stateManager.hasState("LoadState.SOURCE_IS_BROKEN") || stateManager.hasState("LoadState.SOURCE_IS_UNSUPPORTED")) {
          ThreadUtils.runOnMainThread(new FinishActivityRunnable(activity));
        }
        if (stateManager.hasState("LoadState.IS_READY")) {
          ThreadUtils.runOnMainThread(new RefreshEditorRunnable(activity));
        }
        if (stateManager.hasState("EditorShowState.IMAGE_RECT") || stateManager.hasState("UiStateMenu.LEAVE_TOOL")) {
          ThreadUtils.runOnMainThread(new TogglePanelRunnable(activity));
        }
        if (stateManager.hasState("EditorSaveState.EXPORT_START_IN_BACKGROUND")) {
          ThreadUtils.runOnMainThread(new CloseMenuRunnable(activity));
        }
        if (stateManager.hasState("UiStateMenu.SAVE_CLICKED")) {
          activity.requestOrientationAndStartTask();
        }
        return;
      }
      // Reached for id 29 and any other id without a case; the action must then be an
      // EditorActivity, and the alert is shown without checking any event.
      default:
        ((EditorActivity) action).showSomethingWentWrongAlert();
        return;
    }
  }

  /**
   * The id is not range-checked, so a new instance with an unmatched id behaves like
   * defaultEvents.
   */
  public EventDispatchType(int id) {
    this.id = id;
  }
}
