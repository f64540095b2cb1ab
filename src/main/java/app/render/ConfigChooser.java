/*
 * Picks an EGLConfig for an initialized EGL display; EglHelper.initEgl calls it first.
 */
package app.render;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public interface ConfigChooser {
  EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
