package ui.editor;

import android.content.Context;
import android.util.AttributeSet;

import app.settings.StateHandler;

/**
 * A GL view that draws itself without an operation chain: onRender draws each frame, and frames
 * are asked for only while isDrawingEnabled. Registered with the editor's state handler, it draws
 * again when the editor resumes (EditorCallTable).
 */
public abstract class GlView extends SurfaceEditorView {
    /**
     * While set, each drawn frame asks for the next one.
     */
    public boolean needsRedraw = false;

    public GlView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * False while the view has nothing to draw; no frames are asked for then.
     */
    public abstract boolean isDrawingEnabled();

    @Override
    public final boolean createRoxOperator() {
        // The view draws on its own and needs no operation chain.
        return true;
    }

    @Override
    public void onAttached(StateHandler stateHandler) {
        render(false);
    }

    @Override
    public void onDetached(StateHandler stateHandler) {
        needsRedraw = false;
    }

    @Override
    public void render(boolean force) {
        if (isDrawingEnabled()) {
            super.render(force);
        }
    }
}
