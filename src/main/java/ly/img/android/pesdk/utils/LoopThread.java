/*
 * A named thread that runs one loop function, given at construction or defaulting to the
 * overridable onLoop, and passes it a LoopState that other threads use to wake or stop it.
 * stopLoop clears alive and wakes every waiter on the monitor. runLoop, called from another
 * thread, keeps waking the loop and polls every millisecond until the thread terminates or clears
 * running. The built-in exception handler is installed on the thread, while handlers set from
 * outside are only stored.
 */
package ly.img.android.pesdk.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.render.UncaughtHandler;

import java.util.Objects;

public class LoopThread extends Thread {

    public static final int DEFAULT_FLAGS = 0;

    private final class DefaultLoop extends Lambda implements Function1 {
        public DefaultLoop() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            LoopState loopState = (LoopState) obj;
            Intrinsics.checkNotNullParameter(loopState, "loop");
            onLoop(loopState);
            return Unit.INSTANCE;
        }
    }

    public final void runLoop() {
        try {
            while (true) {
                if (!Intrinsics.areEqual(Thread.currentThread(), this)) {
                    // Called from another thread: keep waking the loop until it has finished
                    wake();
                    // A thread not yet started returns at once, since running is still false then.
                    if (getState() != State.TERMINATED && running) {
                        Thread.sleep(1);
                    } else {
                        return;
                    }
                } else {
                    // On the loop thread itself, waiting for its own end would never finish, so it
                    // marks the loop dead and returns.
                    stopLoop();
                    return;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during the 1 ms sleep is rethrown as it is, without wrapping.
            throw sneakyThrow(e);
        }
    }

    /**
     * Default body used when no action is given; it returns at once, so the thread ends right
     * after starting unless a subclass overrides it.
     */
    public void onLoop(LoopState loopState) {
        Intrinsics.checkNotNullParameter(loopState, "loop");
    }

    public volatile boolean running;

    {
        onExit = EmptyExitAction.INSTANCE;
    }

    public EmptyExitAction onExit;


    public final UncaughtHandler exceptionHandler = new UncaughtHandler(this, 1);

    public final Function1<LoopState, Unit> loopAction;


    public final LoopState loopState = new LoopState();

    public LoopThread(String name, Function1<? super LoopState, Unit> action) {
        super(name);
        Intrinsics.checkNotNullParameter(name, "name");
        // A null action falls back to DefaultLoop, which forwards to onLoop.
        if (action == null) {
            action = new DefaultLoop();
        }
        loopAction = (Function1<LoopState, Unit>) action;
    }

    public void wake() {
        LoopState loopState = this.loopState;
        // Clears pending and wakes every thread waiting on the monitor.
        synchronized (loopState.monitor) {
            loopState.pending = false;
            loopState.monitor.notifyAll();
        }
    }

    public final void stopLoop() {
        loopState.alive = false;
        wake();
    }

    public final boolean isLooping() {
        // Also true for a thread that has not started yet, since NEW is not TERMINATED.
        return getState() != State.TERMINATED && loopState.alive;
    }

    @Override
    public final void run() {
        super.run();
        running = true;

        // Goes through the override below, which passes only exceptionHandler on to Thread.
        currentThread().setUncaughtExceptionHandler(exceptionHandler);
        loopAction.invoke(loopState);
        Objects.requireNonNull(onExit);
        // If the loop function throws, this line is skipped and running stays true; runLoop still
        // returns because it also checks for TERMINATED.
        running = false;
    }

    public Thread.UncaughtExceptionHandler uncaughtHandler;

    @Override
    public final void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        // Only the built-in handler is set on the thread; any other handler is kept in
        // uncaughtHandler instead of replacing it.
        if (Intrinsics.areEqual(uncaughtExceptionHandler, exceptionHandler)) {
            super.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        } else {
            uncaughtHandler = uncaughtExceptionHandler;
        }
    }

    /**
     * Throws the checked exception unchanged through an unchecked generic cast; the return type
     * only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
