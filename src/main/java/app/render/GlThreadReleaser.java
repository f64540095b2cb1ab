/*
 * Zero-argument Kotlin function that shuts down a GlThread. It calls makeCurrent(false) and
 * EGL14.eglReleaseThread, releases each object in the thread's glObjects through the callbacks'
 * registry, empties that list and sets runningFlag to false.
 */
package app.render;

import android.opengl.EGL14;

import gl.EditorContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GlThreadReleaser extends Lambda implements Function0 {

    public final GlThread thread;
    public final GlThread.ResourceReleaser callbacks;

    @Override
    public final Object invoke() {

        // Each EGL step swallows any Exception, so the releases and the flag reset below still
        // run.
        try {
            thread.makeCurrent(false);
        } catch (Exception ignored) {
        }

        try {
            EGL14.eglReleaseThread();
        } catch (Exception ignored) {
        }

        // Release every GL object still attached to the thread
        for (EditorContext glObject : this.thread.glObjects) {
            this.callbacks.registry.release(glObject);
        }
        this.thread.glObjects.clear();

        this.thread.runningFlag.value = false;
        return Unit.INSTANCE;
    }

    public GlThreadReleaser(GlThread thread, GlThread.ResourceReleaser callbacks) {
        super(0);
        this.thread = thread;
        this.callbacks = callbacks;
    }
}
