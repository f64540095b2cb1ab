/*
 * Stand-in for the device's EGL extension calls (android.opengl.EGLExt, native under
 * Robolectric): a Robolectric shadow whose eglPresentationTimeANDROID keeps the time for the
 * surface's next swap (EglStandIn). Registered in robolectric.properties.
 */
package host.gl;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EGLExt.class)
public class EglExtStandIn {
    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay dpy, EGLSurface surface, long timeNs) {
        EglStandIn.presentationTimes.put(surface.getNativeHandle(), timeNs);
        return true;
    }
}
