package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import app.render.GlThread;

import kotlin.jvm.functions.Function0;

/**
 * The editor's threads: the main (UI) thread, a pool of worker threads for named background tasks,
 * and the shared GL render thread, which lives while at least one editor has acquired it.
 */
public final class ThreadUtils {

    private static Handler mainHandler;
    private static Worker worker;
    private static GlThread glRender;
    private static int glRenderUsers;

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs the runnable at once when called on the main thread, otherwise posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void runOnMainThread(Function0<?> function) {
        runOnMainThread((Runnable) function::invoke);
    }

    /** Always posts to the main thread, so the runnable runs after the current main-thread work. */
    public static void postToMainThread(Runnable runnable) {
        mainHandler().post(runnable);
    }

    public static void postToMainThread(Function0<?> function) {
        mainHandler().post(function::invoke);
    }

    /** Runs the function on the main thread and waits for its result. */
    public static <T> T runOnMainThreadAndWait(Function0<T> function) {
        if (isMainThread()) {
            return function.invoke();
        }
        FutureTask<T> task = new FutureTask<>(function::invoke);
        mainHandler().post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /** Runs the function on a worker thread. */
    public static void runAsync(Function0<?> function) {
        getWorker().addTask(function::invoke);
    }

    public static synchronized Worker getWorker() {
        if (worker == null) {
            worker = new Worker();
        }
        return worker;
    }

    /** Counts one more user of the GL render thread and starts it when it is not running. */
    public static synchronized GlThread acquireGlRender() {
        glRenderUsers++;
        return getGlRender();
    }

    /** The GL render thread, started when it is not running. */
    public static synchronized GlThread getGlRender() {
        if (glRender == null || !glRender.isAlive()) {
            glRender = new GlThread(new GlThread.ResourceReleaser(), false);
            glRender.start();
        }
        return glRender;
    }

    /** The GL render thread, or null when none is running. */
    public static synchronized GlThread getGlRenderIfExists() {
        return glRender != null && glRender.isAlive() ? glRender : null;
    }

    /** Drops one user of the GL render thread; the last one releases it. */
    public static synchronized void saveReleaseGlRender() {
        if (glRenderUsers > 0) {
            glRenderUsers--;
        }
        if (glRenderUsers == 0 && glRender != null) {
            glRender.release();
            glRender = null;
        }
    }

    /** The worker threads that run background tasks; each has a Looper, as tasks that make toasts need. */
    public static final class Worker {
        private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(() -> {
                Looper.prepare();
                runnable.run();
            }, "ThreadUtils.Worker");
            thread.setDaemon(true);
            return thread;
        });

        public void addTask(Runnable task) {
            executor.execute(() -> {
                if (task instanceof WorkerTask) {
                    // From here a new start() queues the task again.
                    ((WorkerTask) task).queued.set(false);
                }
                task.run();
            });
        }
    }

    /** A task that runs on the main thread. */
    public abstract static class MainThreadRunnable implements Runnable {
        /** Runs this at once when called on the main thread, otherwise posts it there. */
        public final void invoke() {
            runOnMainThread(this);
        }
    }

    /** A named task that runs on a worker thread. */
    public abstract static class WorkerTask implements Runnable {
        public final String name;
        final AtomicBoolean queued = new AtomicBoolean(false);

        public WorkerTask(String name) {
            this.name = name;
        }

        /** Queues this task on a worker; a start while it still waits in the queue is dropped. */
        public final void start() {
            if (queued.compareAndSet(false, true)) {
                getWorker().addTask(this);
            }
        }
    }

    /** Carries a value from another thread; ready is set once value is stored. */
    public static final class ResultHolder<T> {
        public volatile T value;
        public final AtomicBoolean ready = new AtomicBoolean(false);
    }
}
