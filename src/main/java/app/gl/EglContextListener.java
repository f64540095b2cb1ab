/*
 * Callback that receives an EGL context once that context is ready.
 */
package app.gl;

import javax.microedition.khronos.egl.EGLContext;

public interface EglContextListener {
    void onEglContextReady(EGLContext context);
}
