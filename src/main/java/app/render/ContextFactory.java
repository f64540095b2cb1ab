/*
 * Creates and destroys EGL contexts for a display and config; EglHelper.initEgl calls
 * createContext right after choosing the config.
 */
package app.render;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public interface ContextFactory {
  void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
  EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);
}
