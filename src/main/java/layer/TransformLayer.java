/*
 * Base UI layer that keeps a world transform matrix and its own pixel bounds. Construction obtains
 * a permanent matrix and turns on UI drawing. Activating the layer, deactivating it, or updating
 * the transform each posts a UI redraw. updateTransformation copies the matrix from
 * EditorShowState into the layer's own matrix.
 */
package layer;

import app.settings.StateHandler;
import app.transform.PooledMatrix;

import android.graphics.Rect;

import ly.img.android.pesdk.backend.layer.base.LayerBase;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.TouchEventHelper;

public abstract class TransformLayer extends LayerBase {

    /**
     * Lives for the whole life of the layer and is overwritten in place by updateTransformation.
     */
    public PooledMatrix transformation;

    public Rect bounds;

    public TransformLayer(StateHandler stateHandler) {
        super(stateHandler);
        this.transformation = PooledMatrix.obtainPermanent();
        this.bounds = new Rect();
        setWillDrawUi(true);
    }

    @Override
    public final boolean isSelectable() {
        // Every transform layer can be selected, and subclasses cannot change this.
        return true;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        postInvalidateUi();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        postInvalidateUi();
    }

    @Override
    public void onMotionEvent(TouchEventHelper touchEventHelper) {
    }

    @Override
    public final void onSizeChanged(int i, int i2) {
        super.onSizeChanged(i, i2);
        // The bounds always start at the origin. For example, a size of 1080 by 1920 gives Rect(0,
        // 0, 1080, 1920).
        this.bounds.set(0, 0, i, i2);
    }

    public void updateTransformation(EditorShowState editorShowState) {
        PooledMatrix transformMatrix = editorShowState.getTransformMatrix();
        this.transformation.set(transformMatrix);
        // Values are taken into transformation before the obtained matrix is returned through
        // recycle.
        transformMatrix.recycle();
        postInvalidateUi();
    }
}
