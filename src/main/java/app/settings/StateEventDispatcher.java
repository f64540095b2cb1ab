/*
 * Delivers one named event to bound objects waiting in a main-thread queue or a worker-thread
 * queue. Each dispatch method first clears its scheduled or rerun flag. It then walks its queue,
 * looks up the callback registered for this event in the binding's matching map and runs it on the
 * still-live object, passing the rerun flag through. The two runnables and two tasks only wrap
 * those methods with fixed flags so they can be posted through ThreadUtils.
 */
package app.settings;

import java.util.concurrent.atomic.AtomicBoolean;

import app.state.ActionRegistry;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.i1_2;

public final class StateEventDispatcher {
  public final String event;

  public final i1_2<StateBinding> listeners = new i1_2<>();

  public final i1_2<StateBinding> mainQueue = new i1_2<>();

  public final i1_2<StateBinding> workerQueue = new i1_2<>();

  public final AtomicBoolean mainScheduled = new AtomicBoolean(false);

  public final AtomicBoolean mainRerun = new AtomicBoolean(false);

  public final AtomicBoolean workerScheduled = new AtomicBoolean(false);

  public final AtomicBoolean workerRerun = new AtomicBoolean(false);

  public final ThreadUtils.MainThreadRunnable workerRunnable =
      new ThreadUtils.MainThreadRunnable() {
        @Override
        public final void run() {
          dispatchEvents(false);
        }
      };

  public final ThreadUtils.MainThreadRunnable mainRunnable =
      new ThreadUtils.MainThreadRunnable() {
        @Override
        public final void run() {
          dispatchEvents(true);
        }
      };

  public final ThreadUtils.WorkerTask workerTask =
      new ThreadUtils.WorkerTask("callWorkerEventsFromMainThread") {
        @Override
        public final void run() {
          dispatchWorkerEvents(false);
        }
      };

  public final ThreadUtils.WorkerTask mainTask =
      new ThreadUtils.WorkerTask("callWorkerEventsFromMainThread") {
        @Override
        public final void run() {
          dispatchWorkerEvents(true);
        }
      };

  public StateEventDispatcher(String event) {
    Intrinsics.checkNotNullParameter(event, "event");
    this.event = event;
  }

  /**
   * The flag is cleared before the queue is read, so setting it again while the loop runs is not
   * undone by this call.
   */
  public final void dispatchEvents(boolean rerun) {
    (rerun ? mainRerun : mainScheduled).set(false);
    if (!mainQueue.c()) return;

    try {
      for (int i = 0; ; i++) {
        StateBinding v = mainQueue.b(i);
        if (v == null) {
          break;
        }
        String event = StateEventDispatcher.this.event;
        Intrinsics.checkNotNullParameter(event, "event");
        // Bindings that have no main-thread callback for this event, or whose object has been
        // collected, are skipped without error.
        ActionRegistry.Action action = v.mainThreadCallbacks.get(event);
        if (action != null) {
          Object object = v.getObject();
          if (object != null) {
            action.execute(v, object, rerun);
          }
        }
      }
    } finally {
      // The finally block runs mainQueue.d even when a callback throws.
      mainQueue.d();
    }
  }

  /**
   * Mirrors dispatchEvents but uses workerQueue, the worker rerun and scheduled flags, and each
   * binding's workerThreadCallbacks.
   */
  public final void dispatchWorkerEvents(boolean rerun) {
    (rerun ? workerRerun : workerScheduled).set(false);
    if (!workerQueue.c()) return;

    try {
      for (int i = 0; ; i++) {
        StateBinding v = workerQueue.b(i);
        if (v == null) {
          break;
        }
        String event = StateEventDispatcher.this.event;
        Intrinsics.checkNotNullParameter(event, "event");
        ActionRegistry.Action action = v.workerThreadCallbacks.get(event);
        if (action != null) {
          Object object = v.getObject();
          if (object != null) {
            action.execute(v, object, rerun);
          }
        }
      }
    } finally {
      workerQueue.d();
    }
  }
}
