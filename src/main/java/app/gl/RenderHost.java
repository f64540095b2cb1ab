/*
 * Lists what editor components need from a render context: attaching to an editor, the EGL context
 * and its state, a readiness check and a context listener.
 */
package app.gl;

import gl.EditorContext;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Contract between editor components and a render context.
 */
public interface RenderHost {
    void attachTo(EditorContext context);

    void attachWithFlag(EditorContext context, boolean flag);

    EGLContext eglContext();

    EditorContext.ContextState contextState();

    void setContextListener(EglContextListener listener);

    boolean isReady();
}
