/*
 * Stand-in for the device's EGL (android.opengl.EGL14, whose methods are native and answer 0 or
 * null under Robolectric): a Robolectric shadow that answers as a device does. There is one
 * display with one RGBA8888 GLES 2 config; contexts and surfaces are new handles that exist until
 * destroyed; a pbuffer surface keeps the size it was made with and a window surface the size of
 * its SurfaceHolder's frame (SurfaceViewStandIn's for its surface) (eglQuerySurface reads them); eglMakeCurrent keeps what is current on
 * the calling thread for eglGetCurrent*. EGL_NO_DISPLAY, EGL_NO_CONTEXT and EGL_NO_SURFACE are
 * handles 0, as on a device. Every call succeeds (EGL_SUCCESS). It shows nothing.
 * Registered in robolectric.properties.
 */
package host.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.SurfaceHolder;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EGL14.class)
public class EglStandIn {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static EGLDisplay display;
    private static EGLConfig config;
    /** Surface handle to its width and height. */
    private static final Map<Long, int[]> surfaceSizes = new ConcurrentHashMap<>();
    /** Window surface handle to its window, and to the time of its next frame (EglExtStandIn). */
    private static final Map<Long, Object> windows = new ConcurrentHashMap<>();
    static final Map<Long, Long> presentationTimes = new ConcurrentHashMap<>();

    /** What is current on one thread: display, draw surface, read surface, context. */
    private static final ThreadLocal<Object[]> current = ThreadLocal.withInitial(() -> new Object[4]);

    private static <T> T handle(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return constructor.newInstance(nextHandle.getAndIncrement());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int attribute(int[] attributes, int offset, int name, int otherwise) {
        for (int i = offset; attributes != null && i + 1 < attributes.length && attributes[i] != EGL14.EGL_NONE; i += 2) {
            if (attributes[i] == name) {
                return attributes[i + 1];
            }
        }
        return otherwise;
    }

    @Implementation
    protected static void _nativeClassInit() {
        try {
            for (Class<?> type : new Class<?>[]{EGLContext.class, EGLDisplay.class, EGLSurface.class}) {
                Constructor<?> constructor = type.getDeclaredConstructor(long.class);
                constructor.setAccessible(true);
                EGL14.class.getField("EGL_NO_" + type.getSimpleName().substring(3).toUpperCase()).set(null, constructor.newInstance(0L));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Any displayId, not only EGL_DEFAULT_DISPLAY, gets the one shared display, made on the first
     * call.
     */
    @Implementation
    protected static synchronized EGLDisplay eglGetDisplay(int displayId) {
        if (display == null) {
            display = handle(EGLDisplay.class);
        }
        return display;
    }

    /**
     * Always reports EGL 1.4, whatever the display.
     */
    @Implementation
    protected static boolean eglInitialize(EGLDisplay dpy, int[] major, int majorOffset, int[] minor, int minorOffset) {
        if (major != null) {
            major[majorOffset] = 1;
        }
        if (minor != null) {
            minor[minorOffset] = 4;
        }
        return true;
    }

    @Implementation
    protected static boolean eglTerminate(EGLDisplay dpy) {
        return true;
    }

    /**
     * The attribute list is ignored: the single config is given and numConfig is 1 whatever is
     * asked, where a device can match none or several.
     */
    @Implementation
    protected static synchronized boolean eglChooseConfig(EGLDisplay dpy, int[] attribList, int attribListOffset, EGLConfig[] configs, int configsOffset, int configSize, int[] numConfig, int numConfigOffset) {
        if (config == null) {
            config = handle(EGLConfig.class);
        }
        if (configs != null && configSize > 0) {
            configs[configsOffset] = config;
        }
        numConfig[numConfigOffset] = 1;
        return true;
    }

    @Implementation
    protected static EGLContext eglCreateContext(EGLDisplay dpy, EGLConfig config, EGLContext shareContext, int[] attribList, int offset) {
        return handle(EGLContext.class);
    }

    @Implementation
    protected static boolean eglDestroyContext(EGLDisplay dpy, EGLContext ctx) {
        return true;
    }

    /**
     * Gives client version 2 and 0 for every other attribute, without checking that the context
     * exists.
     */
    @Implementation
    protected static boolean eglQueryContext(EGLDisplay dpy, EGLContext ctx, int attribute, int[] value, int offset) {
        value[offset] = attribute == EGL14.EGL_CONTEXT_CLIENT_VERSION ? 2 : 0;
        return true;
    }

    @Implementation
    protected static EGLSurface eglCreatePbufferSurface(EGLDisplay dpy, EGLConfig config, int[] attribList, int offset) {
        EGLSurface surface = handle(EGLSurface.class);
        surfaceSizes.put(surface.getNativeHandle(), new int[]{
                attribute(attribList, offset, EGL14.EGL_WIDTH, 0), attribute(attribList, offset, EGL14.EGL_HEIGHT, 0)});
        return surface;
    }

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay dpy, EGLConfig config, Object win, int[] attribList, int offset) {
        EGLSurface surface = handle(EGLSurface.class);
        int[] size = {0, 0};
        SurfaceHolder holder = win instanceof SurfaceHolder ? (SurfaceHolder) win : SurfaceViewStandIn.holderOf(win);
        if (holder != null) {
            android.graphics.Rect frame = holder.getSurfaceFrame();
            size = new int[]{frame.width(), frame.height()};
        }
        surfaceSizes.put(surface.getNativeHandle(), size);
        windows.put(surface.getNativeHandle(), win);
        return surface;
    }

    /**
     * Only width and height are answered; other attributes read 0. An unknown surface gives false,
     * yet eglGetError still reports EGL_SUCCESS, where a device sets EGL_BAD_SURFACE.
     */
    @Implementation
    protected static boolean eglQuerySurface(EGLDisplay dpy, EGLSurface surface, int attribute, int[] value, int offset) {
        int[] size = surfaceSizes.get(surface.getNativeHandle());
        if (size == null) {
            return false;
        }
        value[offset] = attribute == EGL14.EGL_WIDTH ? size[0] : attribute == EGL14.EGL_HEIGHT ? size[1] : 0;
        return true;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay dpy, EGLSurface surface) {
        surfaceSizes.remove(surface.getNativeHandle());
        windows.remove(surface.getNativeHandle());
        return true;
    }

    @Implementation
    protected static boolean eglMakeCurrent(EGLDisplay dpy, EGLSurface draw, EGLSurface read, EGLContext ctx) {
        Object[] now = current.get();
        now[0] = dpy;
        now[1] = draw;
        now[2] = read;
        now[3] = ctx;
        return true;
    }

    @Implementation
    protected static boolean eglReleaseThread() {
        current.remove();
        return true;
    }

    @Implementation
    protected static EGLContext eglGetCurrentContext() {
        Object context = current.get()[3];
        return context != null ? (EGLContext) context : EGL14.EGL_NO_CONTEXT;
    }

    @Implementation
    protected static EGLDisplay eglGetCurrentDisplay() {
        Object dpy = current.get()[0];
        return dpy != null ? (EGLDisplay) dpy : EGL14.EGL_NO_DISPLAY;
    }

    @Implementation
    protected static EGLSurface eglGetCurrentSurface(int readdraw) {
        Object surface = current.get()[readdraw == EGL14.EGL_READ ? 2 : 1];
        return surface != null ? (EGLSurface) surface : EGL14.EGL_NO_SURFACE;
    }

    /**
     * A surface with no eglPresentationTimeANDROID call passes time 0, and a pbuffer surface
     * passes a null window.
     */
    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay dpy, EGLSurface surface) {
        // A frame swapped onto a video encoder's input surface reaches the encoder.
        host.media.MediaCodecStandIn.frameDrawn(windows.get(surface.getNativeHandle()),
                presentationTimes.getOrDefault(surface.getNativeHandle(), 0L));
        return true;
    }

    @Implementation
    protected static int eglGetError() {
        return EGL14.EGL_SUCCESS;
    }
}
