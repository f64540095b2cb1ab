/*
 * Provides a GlSurface base that listens to its own SurfaceHolder and records in surfaceDestroyed
 * whether the surface currently exists. surfaceCreated clears the flag and then renders at once,
 * and surfaceDestroyed sets it. The constructor sets the UI density and turns drawing on.
 * willDrawUi is only stored and returned here.
 */
package ui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import app.render.GlSurface;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SurfaceEditorView extends GlSurface implements SurfaceHolder.Callback {
    /**
     * AtomicBoolean lets threads other than the surface callback thread read the flag.
     */
    public final AtomicBoolean surfaceDestroyed = new AtomicBoolean(false);
    public boolean willDrawUi = true;

    public SurfaceEditorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SurfaceEditorView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setUiDensity(getResources().getDisplayMetrics().density);
        // SurfaceView starts with willNotDraw set to true; clearing it makes the view's own draw
        // pass run.
        setWillNotDraw(false);
        getHolder().addCallback(this);
    }

    public final boolean getWillDrawUi() {
        return this.willDrawUi;
    }

    public final void setWillDrawUi(boolean z) {
        this.willDrawUi = z;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The flag is cleared before render(true), so that render sees the surface as alive.
        this.surfaceDestroyed.set(false);
        render(true);
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.surfaceDestroyed.set(true);
    }
}
