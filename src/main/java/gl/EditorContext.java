package gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import app.render.GlThread;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

/**
 * An object that owns names (textures, buffers, programs) in the GL context of a GlThread. Made on
 * a GlThread it joins that thread's glObjects: when the thread's context ends, onRelease runs;
 * when a following thread makes a new context, onRebound runs, and the names are made again on
 * their next use.
 */
public abstract class EditorContext {
    public static final Companion Companion = new Companion();

    /**
     * The thread whose context holds this object's names; null when made off a GL thread.
     */
    public GlThread glThread;

    public EditorContext() {
        this(null);
    }

    /**
     * With glThread null, the current thread is taken when it is a GlThread.
     */
    public EditorContext(GlThread glThread) {
        if (glThread == null && Thread.currentThread() instanceof GlThread) {
            glThread = (GlThread) Thread.currentThread();
        }
        this.glThread = glThread;
        if (glThread != null) {
            glThread.glObjects.add(this);
        }
    }

    // Kotlin's constructor with default arguments: bit 0 of mask leaves glThread to its default.
    public EditorContext(GlThread glThread, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : glThread);
    }

    /**
     * Frees this object's GL names; runs on the GL thread, or once the context is gone.
     */
    public abstract void onRelease();

    /**
     * Runs when a new context replaces the one this object was made in.
     */
    public void onRebound() {
        Thread thread = Thread.currentThread();
        if (thread instanceof GlThread) {
            this.glThread = (GlThread) thread;
            ((GlThread) thread).glObjects.add(this);
        }
    }

    /**
     * Frees the GL names now and leaves the owning thread's list.
     */
    public final void releaseGlContext() {
        GlThread thread = this.glThread;
        if (thread != null) {
            thread.glObjects.remove(this);
        }
        onRelease();
    }

    /**
     * Where a render context stands: not made yet, made and current, or ended.
     */
    public enum ContextState {
        NONE, READY, RELEASED
    }

    public static final class Companion {
        /**
         * Uploads buffer, from 0 to its limit, to the buffer bound to GL_ARRAY_BUFFER.
         */
        public final void bufferData(Buffer buffer) {
            int elementSize = buffer instanceof FloatBuffer || buffer instanceof IntBuffer ? 4 : buffer instanceof ShortBuffer ? 2 : 1;
            buffer.position(0);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.limit() * elementSize, buffer, GLES20.GL_DYNAMIC_DRAW);
        }
    }

    /**
     * A property whose value lives in one GL context: it is made by initializer on first read and
     * made again after the context ended.
     */
    public static final class Holder<T> extends EditorContext {
        public final Function0<? extends T> initializer;
        public boolean initialized;
        public T value;

        public Holder(Function0<? extends T> initializer) {
            super(null);
            this.initializer = initializer;
        }

        public final T getValue(Object thisRef, KProperty<?> property) {
            if (!initialized) {
                value = initializer.invoke();
                initialized = true;
            }
            return value;
        }

        public final void setValue(Object thisRef, KProperty<?> property, T value) {
            this.value = value;
            this.initialized = true;
        }

        @Override
        public final void onRelease() {
            T old = this.value;
            if (old instanceof EditorContext) {
                ((EditorContext) old).releaseGlContext();
            }
            this.value = null;
            this.initialized = false;
        }
    }
}
