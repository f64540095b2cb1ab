/*
 * Draws the editor preview. An operation chain, built from the preview and export operator stacks,
 * renders on the GL side in onRender, while onDraw paints a background fill and the UiDrawable
 * layers on the Android canvas. Touch input is mapped through the inverse of uiSafeTransformation,
 * and dispatchTouch sorts it into taps, layer drags and pan/zoom, each ending in calls on the show
 * state or the layer list. Settings models are fetched lazily from the state handler. onAttached
 * wires the view into the show state and its layers; onDetached undoes this and releases the
 * chain.
 */
package editor.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Lazy;
import kotlin.jvm.JvmClassMappingKt;
import layer.InteractiveLayer;
import util.MathUtils;
import app.settings.PooledSettingsList;
import app.settings.StateHandler;
import app.operation.Operation;
import app.operation.OperationChain;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import app.transform.MultiRect;
import app.transform.PooledMatrix;
import ui.editor.SurfaceEditorView;

import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.TouchEventHelper;
import ly.img.android.pesdk.utils.ClassLoadUtils;

/**
 * Preview view that renders the operator stack and forwards touch input to the editor layers.
 */
public class GlPreviewView extends SurfaceEditorView implements OperationChain.OperationListener {

    /**
     * LazyKt.lazy runs each getter once on the first getValue() and keeps the result, so each
     * settings lookup happens at most once per view.
     */
    public final Lazy editorSaveStateLazy = (Lazy) LazyKt.lazy(new EditorSaveStateGetter(this));
    public final Lazy layerListSettingsLazy = (Lazy) LazyKt.lazy(new LayerListSettingsGetter(this));
    public final Lazy transformSettingsLazy = (Lazy) LazyKt.lazy(new TransformSettingsGetter(this));
    public final Lazy canvasSettingsLazy = (Lazy) LazyKt.lazy(new CanvasSettingsGetter(this));
    /**
     * RGBA in 0..1. onAttached replaces it with the layer list's own array, so later changes to
     * that array reach glClearColor on the next frame.
     */
    public float[] backgroundColor = {0.0F, 0.0F, 0.0F, 1.0F};
    /**
     * Float.MIN_VALUE marks the ratio as not yet measured; onSizeChanged replaces it once.
     */
    public float aspectRatio = Float.MIN_VALUE;
    /**
     * User zoom factor, kept within 1..30 by dispatchTouch and multiplied with the fit scale to
     * get the scale passed to applyTransform.
     */
    public float zoom = 1.0F;
    /**
     * Scratch arrays reused on every pan/zoom move to pass the crop centre and focus point to
     * applyTransform without allocating.
     */
    public final float[] transformCenter = new float[2];
    public final float[] focusOffset = new float[2];
    /**
     * Marks which gesture kind is running. Both flags reset on release, and they decide whether a
     * later event may change the classification.
     */
    public boolean oneFingerGesture;
    public OperationChain roxOperator;
    /**
     * When true, onRender renders the chain with render(false) and skips the preview events. It is
     * cleared on the first frame where the save state is no longer saving.
     */
    public boolean backgroundRender;
    public float panX;
    public float panY;
    /**
     * Pan and zoom captured at a gesture's start event; later moves are applied relative to these
     * values.
     */
    public float startPanX;
    public float startPanY;
    public float startScale;
    /**
     * uiSafeTransformation is set on attach and in syncUiTransformation, and its inverse maps
     * touches. onRender loads glSafeTransformation from it once per frame for the GL pass.
     */
    public PooledMatrix uiSafeTransformation = PooledMatrix.obtainPermanent();
    public PooledMatrix glSafeTransformation = PooledMatrix.obtainPermanent();
    /**
     * True while a layer is receiving touch events, so a later tap or pan can send
     * notifyLayerTouchEnd exactly once.
     */
    public boolean layerTouchActive;
    public boolean twoFingerGesture;
    /**
     * The view's current size, set in onSizeChanged and passed to the layers' onSizeChanged.
     */
    public Rect stage = new Rect();
    /**
     * Layer dragged without being selected. It is held from the start event until release, so the
     * same layer keeps receiving the moves.
     */
    public AbsLayerSettings currentTempMovableLayer;

    public GlPreviewView(Context context, AttributeSet attributeSet) {
        // The target constructor ignores both extra arguments and always passes style 0 to the
        // superclass.
        this(context, attributeSet, 0, 4, null);
    }

    public GlPreviewView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        super(context, attributeSet, 0);
        setId(R.id.glGroundView);
    }

    /**
     * This getter and the three below unwrap the cached lazy value and cast it to the class that
     * its getter requested from the state handler.
     */
    private final EditorSaveState getEditorSaveState() {
        final Object getValue = this.editorSaveStateLazy.getValue();

        return (EditorSaveState)getValue;
    }

    private final LayerListSettings getLayerListSettings() {
        final Object getValue = this.layerListSettingsLazy.getValue();

        return (LayerListSettings)getValue;
    }

    private final TransformSettings getTransformSettings() {
        final Object getValue = this.transformSettingsLazy.getValue();

        return (TransformSettings)getValue;
    }

    private final CanvasSettings getCanvasSettings() {
        final Object getValue = this.canvasSettingsLazy.getValue();

        return (CanvasSettings)getValue;
    }

    @Override
    public final boolean createRoxOperator() {
        // The chain is built only when the stage has an area and the show state's image rect is
        // wider than 1. Otherwise this returns false and roxOperator stays as it was.
        if (this.stage.width() > 0 && this.stage.height() > 0 && this.getShowState().getImageRect().width() > 1) {
            OperationChain chain = new OperationChain(this.getStateHandler(), false);

            // The preview stack is appended with flag false and the export stack with flag true.
            final Class[] previewOperatorStack = ClassLoadUtils.recursiveClassArrayLoad(
                    R.array.imgly_operator_stack, Operation.class
            );
            // Arrays.copyOf hands a fresh array of the same length to appendOperations instead of
            // the loaded one.
            chain.appendOperations(Arrays.copyOf(previewOperatorStack, previewOperatorStack.length), false);

            // Resolving Operation.class through Kotlin reflection yields the same Java class that
            // is used for the preview stack.
            final Class[] exportOperatorStack = ClassLoadUtils.recursiveClassArrayLoad(R.array.imgly_operator_export_stack,
                    JvmClassMappingKt.getJavaClass(Reflection.getOrCreateKotlinClass(Operation.class)));
            chain.appendOperations(Arrays.copyOf(exportOperatorStack, exportOperatorStack.length), true);
            // With the view as listener, chain changes reach onChanged, which asks for a
            // non-forced render.
            chain.listener = this;
            this.roxOperator = chain;
            return true;
        }
        return false;
    }

    @Override
    public final void onAttached(final StateHandler stateHandler) {
        // A forced render comes first. The view then registers itself on the show state through a
        // weak reference, so that reference does not keep the view alive.
        this.render(true);
        final EditorShowState showState = this.getShowState();
        showState.viewRef = new WeakReference<>(this);
        // The pooled matrix from getTransformMatrix is loaded into uiSafeTransformation and
        // returned with recycle() right away.
        final PooledMatrix transformMatrix = this.getShowState().getTransformMatrix();
        this.getUiSafeTransformation().set(transformMatrix);
        transformMatrix.recycle();
        this.backgroundColor = stateHandler.getStateModel(LayerListSettings.class).backgroundColor;
        final LayerListSettings listSettings = this.getLayerListSettings();
        // The read lock is held while each layer is told it is attached; unlockRead runs in
        // finally, so it is released even if a layer throws.
        listSettings.lockRead();
        try {
            PooledSettingsList layerSettingsList = listSettings.layers;
            for (AbsLayerSettings settings : layerSettingsList) {
                settings.getInteractiveLayer().onAttached();
            }
        } finally {
            listSettings.unlockRead();
        }
        // Layer sizes are pushed only if rendering is enabled, and a non-forced render follows.
        this.updateLayerSizes();
        this.render(false);
    }

    @Override
    public final void onDetached(final StateHandler stateHandler) {
        // Layers are detached under the read lock before the chain is released. roxOperator is
        // then nulled, so a later createRoxOperator call starts from no chain.
        this.render(true);
        final LayerListSettings listSettings = this.getLayerListSettings();
        listSettings.lockRead();
        try {
            PooledSettingsList layerSettingsList = listSettings.layers;
            for (AbsLayerSettings settings : layerSettingsList) {
                settings.getInteractiveLayer().onDetached();
            }
        } finally {
            listSettings.unlockRead();
        }
        final OperationChain roxOperator = this.roxOperator;
        if (roxOperator != null) {
            roxOperator.onRelease();
        }
        this.roxOperator = null;
        final EditorShowState showState = this.getShowState();
        // The show state keeps a weak reference holding null rather than a null field.
        showState.viewRef = new WeakReference<>(null);
    }

    @Override
    public final void onRender() {
        // Before each frame, five GL capabilities are switched off and one hint is set; then the
        // clear colour is taken from backgroundColor.
        GLES20.glDisable(0xBE2);
        GLES20.glDisable(0xBD0);
        GLES20.glDisable(2884);
        GLES20.glDisable(32928);
        GLES20.glDisable(32823);
        GLES20.glHint(33170, 4354);
        final float[] color = this.backgroundColor;
        GLES20.glClearColor(color[0], color[1], color[2], color[3]);
        // Loaded once per frame, so the GL pass works from the UI transformation as it stood when
        // the frame began.
        this.glSafeTransformation.set(this.uiSafeTransformation);
        // Background rendering is only kept while an export is running.
        if (this.backgroundRender && !this.getEditorSaveState().saving) {
            this.backgroundRender = false;
        }
        // Foreground frames render the chain with true and then dispatch the preview events;
        // background frames only render the chain with false.
        if (this.backgroundRender) {
            final OperationChain roxOperator = this.roxOperator;
            if (roxOperator != null) {
                roxOperator.render(false);
            }
        }
        else {
            final OperationChain roxOperator = this.roxOperator;
            if (roxOperator != null) {
                roxOperator.render(true);
            }
            final EditorShowState showState = this.getShowState();
            // PREVIEW_IS_READY fires only on the first foreground render, because the previewReady flag stops
            // it from repeating. PREVIEW_RENDERED fires on every foreground frame.
            if (!showState.previewReady) {
                showState.previewReady = true;
                showState.dispatchEvent("EditorShowState.PREVIEW_IS_READY", false);
            }
            showState.dispatchEvent("EditorShowState.PREVIEW_RENDERED", false);
        }
    }

    @Override
    public boolean getAllowBackgroundRender() {
        return this.backgroundRender;
    }

    public final AbsLayerSettings getCurrentTempMovableLayer() {
        return this.currentTempMovableLayer;
    }

    public final PooledMatrix getGlSafeTransformation() {
        return this.glSafeTransformation;
    }

    public final OperationChain getRoxOperator() {
        return this.roxOperator;
    }

    public final Rect getStage() {
        return this.stage;
    }

    public final PooledMatrix getUiSafeTransformation() {
        return this.uiSafeTransformation;
    }

    @Override
    public final void invalidate() {
        super.invalidate();
    }

    @Override
    public final void onChanged() {
        this.render(false);
    }

    @Override
    public final void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    public final void render(boolean force) {
        // The request reaches the superclass only when rendering is already enabled or the save
        // state's saving flag is set. Otherwise it is dropped.
        if (this.renderingEnabled || this.getEditorSaveState().saving) {
            super.render(force);
        }
    }

    public final void setCurrentTempMovableLayer(final AbsLayerSettings currentTempMovableLayer) {
        this.currentTempMovableLayer = currentTempMovableLayer;
    }

    public final void setGlSafeTransformation(final PooledMatrix glSafeTransformation) {
        this.glSafeTransformation = glSafeTransformation;
    }

    public final void setRoxOperator(final OperationChain roxOperator) {
        this.roxOperator = roxOperator;
    }

    public final void setStage(final Rect rect) {
        this.stage = rect;
    }

    public final void setUiSafeTransformation(final PooledMatrix uiSafeTransformation) {
        this.uiSafeTransformation = uiSafeTransformation;
    }

    /**
     * Each layer's onAttached() is called again here, and only layers for which it returns true
     * get the stage size. Nothing happens while rendering is disabled.
     */
    public final void updateLayerSizes() {
        if (this.renderingEnabled) {
            final LayerListSettings listSettings = this.getLayerListSettings();
            listSettings.lockRead();
            try {
                PooledSettingsList layerSettingsList = listSettings.layers;
                for (AbsLayerSettings settings : layerSettingsList) {
                    final InteractiveLayer layer = settings.getInteractiveLayer();
                    if (layer.onAttached()) {
                        layer.onSizeChanged(this.getStage().width(), this.getStage().height());
                    }
                }
            } finally {
                listSettings.unlockRead();
            }
        }
    }

    /**
     * Applies the active video's frame rate to the view. With no active video source, or no format
     * info, the previous frame rate stays.
     */
    public final void updateFrameRate(final LoadState loadState) {
        final VideoSource source = loadState.getActiveVideoSource();
        if (source != null) {
            final VideoSource.FormatInfo formatInfo = source.fetchFormatInfo();
            if (formatInfo != null) {
                this.setFrameRate((float)formatInfo.getFrameRate());
            }
        }
    }

    /**
     * Used by ShowStateUpdateTask: it loads the show state's current transform into
     * uiSafeTransformation, recycles the pooled matrix and asks for a non-forced render.
     */
    public final void syncUiTransformation(final EditorShowState editorShowState) {
        final PooledMatrix transformMatrix = editorShowState.getTransformMatrix();
        this.getUiSafeTransformation().set(transformMatrix);
        transformMatrix.recycle();
        this.render(false);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Example: a first size of 1080 x 1920 gives 0.5625, and a later 1920 x 1080 keeps 0.5625.
        final float previousAspectRatio = this.aspectRatio;
        // The aspect ratio is only taken from the first measured size.
        this.aspectRatio = previousAspectRatio == Float.MIN_VALUE ? (float) width / height : previousAspectRatio;
        // Unlike updateLayerSizes, this passes the new size to every layer, without checking
        // renderingEnabled or onAttached().
        this.stage.set(0, 0, width, height);
        final LayerListSettings listSettings = this.getLayerListSettings();
        listSettings.lockRead();
        try {
            PooledSettingsList layerSettingsList = listSettings.layers;
            for (AbsLayerSettings settings : layerSettingsList) {
                final InteractiveLayer layer = settings.getInteractiveLayer();
                layer.onSizeChanged(this.getStage().width(), this.getStage().height());
            }
        } finally {
            listSettings.unlockRead();
        }
    }

    @Override
    public final boolean equals(final Object o) {
        return o != null && this.getClass().equals(o.getClass());
    }

    @Override
    public final int hashCode() {
        return this.getClass().hashCode();
    }

    @SuppressLint({ "ClickableViewAccessibility" })
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // Touch points are mapped by the inverse of uiSafeTransformation before dispatch; the
        // inverted copy is recycled right after obtain().
        final PooledMatrix invertedCopy = this.uiSafeTransformation.invertedCopy();
        final TouchEventHelper transformedEvent = TouchEventHelper.obtain(motionEvent, invertedCopy, false);
        invertedCopy.recycle();
        // The helper is recycled in finally, also when dispatchTouch throws. Returning true
        // consumes every event, so the view keeps receiving the rest of each gesture.
        try {
            this.dispatchTouch(transformedEvent);
        } finally {
            transformedEvent.recycle();
        }
        return true;
    }

    /**
     * Routes one mapped event to a double tap, a tap hit-test, a layer drag, or a one- or
     * two-finger pan and zoom. Each kind is gated by hasCanvasMode() with its own bit value: 1, 2, 4 or 8.
     */
    public final void dispatchTouch(final TouchEventHelper event) {
        final CanvasSettings canvasSettings = this.getCanvasSettings();
                final KProperty<Object>[] properties = CanvasSettings.PROPERTIES;
        // One-finger pan/zoom is possible only while moving sprites without selection is off. With
        // that setting on, a single finger goes to the layer path instead.
        final boolean isOneFinger = !(Boolean) canvasSettings.moveSpritesWithoutSelectionProperty.getValue(canvasSettings, properties[0]) && this.getShowState().hasCanvasMode(1) && event.getPointerCount() == 1;
        // A second finger does not start a pinch while an unselected layer is being dragged.
        final boolean isTwoFinger = this.currentTempMovableLayer == null && this.getShowState().hasCanvasMode(2) && event.getPointerCount() == 2;
        final boolean isTap = this.getShowState().hasCanvasMode(4) && event.isTap();
        // isDoubleTap reads a static flag on TouchEventHelper, not a value carried by this event.
        final boolean isDoubleTap = this.getShowState().hasCanvasMode(8) && TouchEventHelper.isDoubleTap;
        // A new classification is taken when no gesture is running or the event itself qualifies
        // as one- or two-finger. Example: in a pinch where one finger lifts while one-finger mode
        // is off, neither flag is set but twoFingerGesture is still true, so the event is ignored
        // unless it is the release.
        if (!this.twoFingerGesture && !this.oneFingerGesture || isTwoFinger || isOneFinger) {
            this.oneFingerGesture = isOneFinger;
            this.twoFingerGesture = isTwoFinger;
            // Branches are tried in order: double tap, tap, layer touch (no pan gesture), then
            // pan/zoom.
            if (isDoubleTap) {
                this.getShowState().dispatchEvent("EditorShowState.LAYER_DOUBLE_TAPPED", false);
            }
            else if (isTap) {
                // A tap first ends any layer touch still running, before the selection changes.
                if (this.layerTouchActive) {
                    this.layerTouchActive = false;
                    this.getShowState().notifyLayerTouchEnd();
                }
                // hit stays null when no selectable layer responds, and setSelectedLayer() is still called with
                // null.
                AbsLayerSettings hit = null;
                final LayerListSettings listSettings = this.getLayerListSettings();
                listSettings.lockRead();
                try {
                    final ArrayList layerSettingsList = listSettings.layers;
                    // Hit-test from the topmost layer down.
                    int index = layerSettingsList.size() - 1;
                    if (index >= 0) {
                        while (true) {
                            // Example: with 3 layers, indices 2, 1 and 0 are tried, and the loop
                            // ends once next becomes -1.
                            final int next = index - 1;
                            final AbsLayerSettings candidate = (AbsLayerSettings) layerSettingsList.get(index);
                            if (candidate.getInteractiveLayer().isSelectable() && candidate.getInteractiveLayer().doRespondOnClick(event)) {
                                hit = candidate;
                                break;
                            }
                            if (next < 0) {
                                break;
                            }
                            index = next;
                        }
                    }
                }
                finally {
                    listSettings.unlockRead();
                }
                this.getLayerListSettings().setSelectedLayer(hit);
            }
            else if (!isOneFinger && !isTwoFinger) {
                if (event.isStartEvent) {
                    this.getShowState().dispatchEvent("EditorShowState.LAYER_TOUCH_START", false);
                }
                final LayerListSettings layerListSettings = this.getLayerListSettings();
                // The active UI layer takes precedence over the selected layer. With neither, the
                // event may go to an unselected layer instead.
                AbsLayerSettings uiLayer = layerListSettings.activeUiLayer;
                if (uiLayer == null) {
                    uiLayer = layerListSettings.selectedLayer;
                }
                InteractiveLayer layer;
                if (uiLayer == null) {
                    layer = null;
                }
                else {
                    layer = uiLayer.getInteractiveLayer();
                }
                if (layer != null) {
                    this.layerTouchActive = true;
                    layer.onMotionEvent(event);
                }
                else {
                    final CanvasSettings currentCanvasSettings = this.getCanvasSettings();
                    // The hit test runs only on a start event. Later moves reuse
                    // currentTempMovableLayer without testing it again, so a drag stays on its
                    // layer even when the finger leaves it.
                    if ((Boolean) currentCanvasSettings.moveSpritesWithoutSelectionProperty.getValue(currentCanvasSettings, properties[0]) && (event.isStartEvent || this.currentTempMovableLayer != null)) {
                        AbsLayerSettings findActiveLayer = this.currentTempMovableLayer;
                        if (findActiveLayer == null) {
                            final LayerListSettings listSettings2 = this.getLayerListSettings();
                            listSettings2.lockRead();
                            try {
                                final ArrayList layerSettingsList = listSettings2.layers;
                                // Same top-down hit test as in the tap branch.
                                int index = layerSettingsList.size() - 1;
                                if (index >= 0) {
                                    while (true) {
                                        final int next = index - 1;
                                        final AbsLayerSettings candidate = (AbsLayerSettings) layerSettingsList.get(index);
                                        if (candidate.getInteractiveLayer().isSelectable() && candidate.getInteractiveLayer().doRespondOnClick(event)) {
                                            findActiveLayer = candidate;
                                            break;
                                        }
                                        if (next < 0) {
                                            break;
                                        }
                                        index = next;
                                    }
                                }
                            }
                            finally {
                                listSettings2.unlockRead();
                            }
                        }
                        if (findActiveLayer != null) {
                            this.currentTempMovableLayer = findActiveLayer;
                            // isInTouch is true only for the duration of this layer's
                            // onMotionEvent call.
                            findActiveLayer.isInTouch = true;
                            this.layerTouchActive = true;
                            findActiveLayer.getInteractiveLayer().onMotionEvent(event);
                            findActiveLayer.isInTouch = false;
                        }
                    }
                }
                // On release the temporary layer is cleared and LAYER_TOUCH_END is sent, whichever
                // layer handled the touch.
                if (event.isRelease()) {
                    if (this.currentTempMovableLayer != null) {
                        // seekTo records a history entry only when a layer was moved during this
                        // touch.
                        this.getStateHandler().getState(HistoryState.class).seekTo(0, LayerListSettings.class);
                    }
                    this.currentTempMovableLayer = null;
                    this.getShowState().dispatchEvent("EditorShowState.LAYER_TOUCH_END", false);
                }
            }
            else {
                // Entering pan/zoom first ends any running layer touch.
                if (this.layerTouchActive) {
                    this.layerTouchActive = false;
                    this.getShowState().notifyLayerTouchEnd();
                }
                // The start event only records the baseline; the first move already applies a
                // transform.
                if (event.isStartEvent) {
                    this.startPanX = this.panX;
                    this.startPanY = this.panY;
                    this.startScale = this.zoom;
                }
                else {
                    final TouchEventHelper.TransformDiff currentDiff = event.obtainTransformDifference();
                    final TouchEventHelper.TransformDiff diff = event.screenEvent.obtainTransformDifference();
                    final EditorShowState showState = this.getShowState();
                    final MultiRect viewRect = MultiRect.obtain();
                    // Local copy of the show state's view rect: its bottom is limited to maxHeight
                    // when that is positive, then it is moved to the origin, leaving only its size
                    // in use.
                    viewRect.set(showState.viewRect);
                    final int maxHeight = showState.maxHeight;
                    if (maxHeight > 0) {
                        viewRect.setBottomClamped(Math.min(showState.viewRect.bottom, maxHeight));
                    }
                    viewRect.offsetTo(0.0f, 0.0f);
                    final MultiRect cropRect = this.getTransformSettings().getCropRect();
                    // Scale at which the crop rect fits the view, floored at 0.001 so that a
                    // zero-sized view cannot make it 0. Example: a 1000 x 800 view and a 2000 x
                    // 1000 crop give min(0.5, 0.8) = 0.5.
                    final float fitScale = Math.max(0.001f, Math.min(viewRect.width() / cropRect.width(), viewRect.height() / cropRect.height()));
                    // Example: a startScale of 2 and a diff.scale of 1.5 give 3. The result is always
                    // kept within 1..30.
                    this.zoom = MathUtils.clamp(this.startScale * diff.scale, 1.0f, 30.0f);
                    final float scale = fitScale * this.zoom;
                    // Pan is limited so the crop area never leaves the view.
                    final float maxPanX = Math.max((cropRect.width() * scale - viewRect.width()) / 2.0f, 0.0f);
                    final float maxPanY = Math.max((cropRect.height() * scale - viewRect.height()) / 2.0f, 0.0f);
                    // The drag difference is subtracted: an xDiff of 100 from a startPanX of 0
                    // gives panX -100, and so a focus x of centerX + 100.
                    this.panX = MathUtils.clamp(this.startPanX - diff.xDiff, -maxPanX, maxPanX);
                    this.panY = MathUtils.clamp(this.startPanY - diff.yDiff, -maxPanY, maxPanY);
                    this.transformCenter[0] = cropRect.centerX();
                    this.transformCenter[1] = cropRect.centerY();
                    this.focusOffset[0] = viewRect.centerX() - this.panX;
                    this.focusOffset[1] = viewRect.centerY() - this.panY;
                    this.getShowState().applyTransform(scale, this.transformCenter, this.focusOffset);
                    // Every pooled object obtained in this branch is recycled after
                    // applyTransform.
                    currentDiff.recycle();
                    cropRect.recycle();
                    viewRect.recycle();
                }
            }
            // Any release clears all gesture flags, so the next touch is classified afresh.
            if (event.isRelease()) {
                this.layerTouchActive = false;
                this.oneFingerGesture = false;
                this.twoFingerGesture = false;
            }
        }
        else if (event.isRelease()) {
            if (this.layerTouchActive) {
                this.layerTouchActive = false;
                this.getShowState().notifyLayerTouchEnd();
            }
            this.getShowState().dispatchEvent("EditorShowState.LAYER_TOUCH_END", false);
            this.oneFingerGesture = false;
            this.twoFingerGesture = false;
        }
    }

    public final void zoomToFit() {
        // fitToView(true) is called only while the show state's scale is below 1.01. At larger values nothing
        // happens.
        if (this.getShowState().scale < 1.01f) {
            this.getShowState().fitToView(true);
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final EditorShowState showState = this.getShowState();
        // The canvas fill is skipped only when the show state reports both sizeChanged and
        // previewReady.
        if (!(showState.sizeChanged && showState.previewReady)) {
            final LayerListSettings state = this.getStateHandler().getStateModel(LayerListSettings.class);
            // backgroundColor is RGBA in 0..1, while Color.argb takes alpha first in 0..255.
            // Example: 0.5 becomes round(127.5) = 128.
            canvas.drawColor(Color.argb(Math.round(state.backgroundColor[3] * 255.0f), Math.round(state.backgroundColor[0] * 255.0f), Math.round(state.backgroundColor[1] * 255.0f), Math.round(state.backgroundColor[2] * 255.0f)));
        }
        // Layers are drawn in list order, bottom first (the reverse of the hit tests in
        // dispatchTouch), and only those implementing UiDrawable that return true from
        // getWillDrawUi().
        final LayerListSettings listSettings = this.getLayerListSettings();
        listSettings.lockRead();
        try {
            final ArrayList layerSettingsList = listSettings.layers;
            final int size = layerSettingsList.size();
            for (int index = 0; index < size; index++) {
                final InteractiveLayer layer = ((AbsLayerSettings) layerSettingsList.get(index)).interactiveLayer;
                UiDrawable uiDrawable;
                if (layer instanceof UiDrawable) {
                    uiDrawable = (UiDrawable)layer;
                }
                else {
                    uiDrawable = null;
                }
                if (uiDrawable != null && uiDrawable.getWillDrawUi()) {
                    uiDrawable.onDrawUI(canvas);
                }
            }
        }
        finally {
            listSettings.unlockRead();
        }
    }
}
