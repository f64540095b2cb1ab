package app.render;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.settings.StateHandler;
import app.settings.StateHandlerProvider;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * A SurfaceView drawn with GL on the shared render thread (ThreadUtils.getGlRender): render asks
 * for a frame, which makes the thread's context current on the view's surface, lets the subclass
 * draw (onRender, after createRoxOperator built its operation chain) and shows it. While attached
 * to a window the view knows the editor's state handler (onAttached, onDetached).
 */
public abstract class GlSurface extends SurfaceView implements StateHandlerProvider {
    public StateHandler stateHandler;
    public float uiDensity = 1f;
    /**
     * True while the view is attached to an editor; frames are drawn only then (or when forced).
     */
    public volatile boolean renderingEnabled = false;
    public boolean hasRoxOperator = false;
    /**
     * Frames per second at most; 0 for no limit.
     */
    public float frameRate = 0f;
    public long lastFrameTime = 0;
    public final AtomicBoolean frameRequested = new AtomicBoolean(false);
    public EGLSurface windowSurface = EGL14.EGL_NO_SURFACE;
    public Surface boundSurface;

    public GlSurface(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        stateHandler = StateHandler.findInViewContext(context);
    }

    @Override
    public final StateHandler getStateHandler() {
        return stateHandler;
    }

    public final EditorShowState getShowState() {
        return stateHandler.getStateModel(EditorShowState.class);
    }

    public final void setUiDensity(float uiDensity) {
        this.uiDensity = uiDensity;
    }

    public final void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * Builds the operation chain that onRender draws; false while that is not yet possible.
     */
    public abstract boolean createRoxOperator();

    public abstract void onAttached(StateHandler stateHandler);

    public abstract void onDetached(StateHandler stateHandler);

    /**
     * Draws one frame; runs on the render thread with the view's surface current.
     */
    public abstract void onRender();

    /**
     * True when frames are to be drawn without a visible surface (an export in the background).
     */
    public boolean getAllowBackgroundRender() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stateHandler.register(this);
        renderingEnabled = true;
        onAttached(stateHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        renderingEnabled = false;
        onDetached(stateHandler);
        stateHandler.unregister(this);
        hasRoxOperator = false;
        ThreadUtils.getGlRender().post(this::releaseWindowSurface);
        super.onDetachedFromWindow();
    }

    /**
     * Asks for a frame; with force also while rendering is not enabled. Requests that come
     * before the frame is drawn are one frame.
     */
    public void render(boolean force) {
        if (!(renderingEnabled || force) || !frameRequested.compareAndSet(false, true)) {
            return;
        }
        long wait = frameRate > 0f ? (long) (1000f / frameRate) - (System.currentTimeMillis() - lastFrameTime) : 0;
        if (wait > 0) {
            postDelayed(() -> ThreadUtils.getGlRender().post(this::drawFrame), wait);
        } else {
            ThreadUtils.getGlRender().post(this::drawFrame);
        }
    }

    /**
     * Runs on the render thread: draws one frame onto the view's surface.
     */
    public final void drawFrame() {
        frameRequested.set(false);
        lastFrameTime = System.currentTimeMillis();
        GlThread thread = (GlThread) Thread.currentThread();
        Surface surface = getHolder().getSurface();
        boolean visible = surface != null && surface.isValid();
        if (!visible && !getAllowBackgroundRender()) {
            releaseWindowSurface();
            return;
        }
        if (visible && (windowSurface == EGL14.EGL_NO_SURFACE || boundSurface != surface)) {
            releaseWindowSurface();
            windowSurface = EGL14.eglCreateWindowSurface(thread.eglDisplay, thread.eglConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
            boundSurface = surface;
        }
        try {
            if (visible) {
                EGL14.eglMakeCurrent(thread.eglDisplay, windowSurface, windowSurface, thread.eglContext);
                GLES20.glViewport(0, 0, getWidth(), getHeight());
            }
            if (!hasRoxOperator) {
                hasRoxOperator = createRoxOperator();
            }
            onRender();
            if (visible) {
                EGL14.eglSwapBuffers(thread.eglDisplay, windowSurface);
            }
        } finally {
            thread.makeCurrent(true);
        }
    }

    /**
     * Runs on the render thread: frees the EGL surface of the view's surface.
     */
    public final void releaseWindowSurface() {
        if (windowSurface != EGL14.EGL_NO_SURFACE) {
            GlThread thread = (GlThread) Thread.currentThread();
            thread.makeCurrent(true);
            EGL14.eglDestroySurface(thread.eglDisplay, windowSurface);
            windowSurface = EGL14.EGL_NO_SURFACE;
            boundSurface = null;
        }
    }
}
