/*
 * Sets up EGL with the default display, a chosen config, a context and a 100x100 window surface
 * backed by a SurfaceTexture, then makes that surface current. initEgl follows a fixed order: get
 * and initialize the display, ask the ConfigChooser for a config, ask the ContextFactory for a
 * context, create the surface, then bind it. Every handle is kept in a public field for later use.
 * At the end the BufferSizer is set to the same 100x100 size.
 */
package app.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;

import gl.BufferSizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class EglHelper {
  public ConfigChooser configChooser;

  public ContextFactory contextFactory;

  public EGL10 egl;

  public EGLDisplay display;

  public EGLConfig config;

  public EGLContext context;

  public SurfaceTexture surfaceTexture = new SurfaceTexture(0);

  public EGLSurface eglSurface;

  public BufferSizer bufferSizer;

  public EglHelper(
      ConfigChooser configChooser,
      ContextFactory contextFactory
  ) {
    this.configChooser = configChooser;
    this.contextFactory = contextFactory;
    // Stays EGL_NO_SURFACE until initEgl creates the window surface.
    eglSurface = EGL10.EGL_NO_SURFACE;
    bufferSizer = new BufferSizer();
  }

  public final void initEgl() {
    egl = (EGL10) EGLContext.getEGL();
    EGLDisplay eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    this.display = eglDisplay;
    if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
      throw new RuntimeException("eglGetDisplay failed");
    }
    // eglInitialize fills this with the EGL major and minor version; the values are not read
    // afterwards.
    int[] version = new int[2];
    if (!egl.eglInitialize(eglDisplay, version)) {
      throw new RuntimeException("eglInitialize failed");
    }
    // The config has to exist before the context and the window surface are created, because both
    // creation calls take it.
    EGLConfig eglConfig = configChooser.chooseConfig(this.egl, this.display);
    this.config = eglConfig;
    EGLContext context = this.contextFactory.createContext(this.egl, this.display, eglConfig);
    this.context = context;
    // The surface texture backs an offscreen 100x100 window surface.
    try {
      // Exceptions from detaching or resizing are swallowed, so window-surface creation goes ahead
      // even if either call fails.
      surfaceTexture.detachFromGLContext();
      surfaceTexture.setDefaultBufferSize(100, 100);
    } catch (Exception ignored) {}
    EGLSurface eglSurface2 = egl.eglCreateWindowSurface(this.display, this.config, surfaceTexture, null);
    this.eglSurface = eglSurface2;
    egl.eglMakeCurrent(display, eglSurface2, eglSurface2, this.context);
    // A null or EGL_NO_CONTEXT result from the factory clears the field and throws with the
    // readable EGL error text from eglGetError.
    if (this.context == null || this.context == EGL10.EGL_NO_CONTEXT) {
      this.context = null;
      int eglGetError = egl.eglGetError();
      StringBuilder message = new StringBuilder("createContext").append(" failed: ");
      message.append(GLUtils.getEGLErrorString(eglGetError));
      throw new RuntimeException(message.toString());
    }
    this.bufferSizer.setSize(100, 100);
  }
}
