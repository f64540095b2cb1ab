package ly.img.android.pesdk.backend.layer.base;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.license.AppContextHolder;
import app.settings.StateHandler;
import app.transform.PooledMatrix;
import editor.preview.GlPreviewView;
import editor.preview.UiDrawable;
import layer.InteractiveLayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.TouchEventHelper;

/**
 * Base of the editor's layers (the layer list's InteractiveLayer): it knows its state handler,
 * the preview's size and the image-to-screen transformation, draws UI over the preview when
 * willDrawUi is set, and asks for a new frame (render) or a new UI drawing (postInvalidateUi).
 * While attached to the preview its event methods are registered at the state handler.
 */
public abstract class LayerBase implements InteractiveLayer, UiDrawable, app.settings.StateHandlerOwner {
    public StateHandler stateHandler;
    public final float uiDensity;
    /**
     * The preview's area, from (0, 0); set by onSizeChanged.
     */
    public final Rect layerRect = new Rect();
    /**
     * True while the layer is active (its tool is open or it is selected).
     */
    public boolean isEnabled = false;
    public boolean willDrawUi = false;
    public boolean attachedToUI = false;
    /**
     * Maps image coordinates to the preview's screen coordinates; follows the show state.
     */
    public final PooledMatrix imageToScreenUITransformation = PooledMatrix.obtainPermanent();

    public LayerBase(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
        this.uiDensity = getResources().getDisplayMetrics().density;
    }

    public final StateHandler getStateHandler() {
        return stateHandler;
    }

    public final void setStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public final EditorShowState getShowState() {
        return stateHandler.getStateModel(EditorShowState.class);
    }

    public final Resources getResources() {
        return AppContextHolder.getResources();
    }

    public final PooledMatrix getImageToScreenUITransformation() {
        return imageToScreenUITransformation;
    }

    /**
     * Takes the values of the matrix; the caller keeps it.
     */
    public final void setImageToScreenUITransformation(PooledMatrix matrix) {
        imageToScreenUITransformation.set(matrix);
    }

    /**
     * True when the layer is drawn without a preview, e.g. for the export in the background.
     */
    public final boolean isHeadlessRenderer() {
        return !attachedToUI;
    }

    @Override
    public final boolean getWillDrawUi() {
        return willDrawUi;
    }

    public final void setWillDrawUi(boolean willDrawUi) {
        this.willDrawUi = willDrawUi;
    }

    /**
     * Asks for a new frame of the preview with this layer drawn anew.
     */
    public void render() {
        stateHandler.getStateModel(LayerListSettings.class).dispatchEvent("LayerListSettings.PREVIEW_DIRTY", false);
    }

    /**
     * Asks the preview to draw its UI again (onDrawUI), from any thread.
     */
    public final void postInvalidateUi() {
        GlPreviewView view = getShowState().getView();
        if (view != null) {
            view.postInvalidate();
        }
    }

    @Override
    public void onDrawUI(Canvas canvas) {
    }

    /**
     * The image's place in the preview changed (zoom, pan, crop).
     */
    public void onWorldTransformationChanged(EditorShowState showState) {
        PooledMatrix matrix = showState.getTransformMatrix();
        imageToScreenUITransformation.set(matrix);
        matrix.recycle();
    }

    public void onAttachedToUI(StateHandler stateHandler) {
        stateHandler.register(this);
    }

    public void onDetachedFromUI(StateHandler stateHandler) {
        stateHandler.unregister(this);
    }

    @Override
    public boolean onAttached() {
        if (!attachedToUI) {
            attachedToUI = true;
            onWorldTransformationChanged(getShowState());
            onAttachedToUI(stateHandler);
            // A layer that joins once the image rect is known gets it, as the layers present at
            // EditorShowState.IMAGE_RECT did (LayerListSettings.updateLayerRects).
            Rect imageRect = getShowState().imageRect;
            if (imageRect.width() > 1) {
                setImageRect(imageRect);
            }
        }
        return true;
    }

    @Override
    public boolean onDetached() {
        if (attachedToUI) {
            attachedToUI = false;
            onDetachedFromUI(stateHandler);
        }
        return true;
    }

    @Override
    public void onActivated() {
        isEnabled = true;
    }

    @Override
    public void onDeactivated() {
        isEnabled = false;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        layerRect.set(0, 0, width, height);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean doRespondOnClick(TouchEventHelper touchEventHelper) {
        return false;
    }

    @Override
    public void onMotionEvent(TouchEventHelper touchEventHelper) {
    }
}
