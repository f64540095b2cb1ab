package app.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import gl.EditorContext;
import kotlin.jvm.functions.Function0;

/**
 * A thread that holds one EGL (GLES 2) context with a 1x1 pbuffer surface and runs the events
 * queued on it. The GL objects made on it are kept in glObjects. When it ends, GlThreadReleaser
 * hands them to the ResourceReleaser; the thread that follows, made with that releaser, rebinds
 * them in its new context.
 */
public class GlThread extends Thread {
    public final ResourceReleaser resourceReleaser;
    public final Set<EditorContext> glObjects = Collections.newSetFromMap(new ConcurrentHashMap<EditorContext, Boolean>());
    public final RunningFlag runningFlag = new RunningFlag();
    public final LinkedBlockingQueue<Runnable> eventQueue = new LinkedBlockingQueue<>();

    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public EGLConfig eglConfig;

    public GlThread(ResourceReleaser resourceReleaser, boolean daemon) {
        super("GlThread");
        this.resourceReleaser = resourceReleaser;
        setDaemon(daemon);
        runningFlag.value = true;
    }

    /**
     * True while the thread takes events.
     */
    public final boolean k() {
        return runningFlag.value;
    }

    public final void post(Runnable runnable) {
        eventQueue.add(runnable);
    }

    public final void queueEvent(final Function0<?> event) {
        eventQueue.add(new Runnable() {
            @Override
            public void run() {
                event.invoke();
            }
        });
    }

    /**
     * Runs the function on this thread and waits for its result; on this thread it runs at once.
     * Gives null when the thread no longer takes events or the wait is interrupted.
     */
    public final <T> T runSync(final Function0<? extends T> function) {
        if (Thread.currentThread() == this) {
            return function.invoke();
        }
        if (!runningFlag.value) {
            return null;
        }
        final java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(new java.util.concurrent.Callable<T>() {
            @Override
            public T call() {
                return function.invoke();
            }
        });
        eventQueue.add(task);
        if (!runningFlag.value && eventQueue.remove(task)) {
            return null;
        }
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (java.util.concurrent.CancellationException e) {
            return null;
        } catch (java.util.concurrent.ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    /**
     * Makes the context current on this thread, or with current false leaves no context current.
     */
    public final void makeCurrent(boolean current) {
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        boolean done = current
                ? EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
                : EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (!done) {
            throw new IllegalStateException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * Stops taking events after those already queued; the EGL context ends with the thread.
     */
    public final void release() {
        eventQueue.add(new Runnable() {
            @Override
            public void run() {
                runningFlag.value = false;
            }
        });
    }

    @Override
    public void run() {
        try {
            createContext();
            makeCurrent(true);
            if (resourceReleaser != null) {
                resourceReleaser.registry.rebind();
            }
            while (runningFlag.value) {
                Runnable event;
                try {
                    event = eventQueue.take();
                } catch (InterruptedException e) {
                    break;
                }
                event.run();
            }
        } finally {
            runningFlag.value = false;
            Runnable left;
            while ((left = eventQueue.poll()) != null) {
                if (left instanceof java.util.concurrent.Future) {
                    ((java.util.concurrent.Future<?>) left).cancel(false);
                }
            }
            destroyContext();
        }
    }

    public final void createContext() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("No EGL config for RGBA8888 and GLES 2");
        }
        eglConfig = configs[0];
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
    }

    public final void destroyContext() {
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
        }
        if (eglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
        EGL14.eglTerminate(eglDisplay);
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    public static final class RunningFlag {
        public volatile boolean value;
    }

    /**
     * Carries the GL objects of an ended thread over to the next one.
     */
    public static final class ResourceReleaser {
        public final Registry registry = new Registry();
    }

    public static final class Registry {
        public final ArrayList<EditorContext> released = new ArrayList<>();

        /**
         * Frees the object's names in the ending context and keeps it for the next one.
         */
        public final synchronized void release(EditorContext glObject) {
            glObject.onRelease();
            released.add(glObject);
        }

        /**
         * Runs on the new GL thread: each kept object learns that its names are to be made again.
         */
        public final synchronized void rebind() {
            for (EditorContext glObject : released) {
                glObject.onRebound();
            }
            released.clear();
        }
    }
}
